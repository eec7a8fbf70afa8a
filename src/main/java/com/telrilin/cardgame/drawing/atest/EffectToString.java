/*
 * Maps an effect's numeric index to the name strings used for four kinds of effect graphics: an
 * icon, a static picture, a moving sphere and a fading highlight. Each of the four static methods
 * is an independent switch on getEffectIndex(). Each method lists its own indices, so one effect
 * can get unrelated names in different methods. For example, index 28 gives "burning" as the icon,
 * "fireball" as the static picture and "orange_sphere" as the moving picture, while the fading
 * lookup falls through to the effect's simple name. Nothing is cached or shared between calls.
 */
package com.telrilin.cardgame.drawing.atest;

import com.telrilin.cardgame.Effect;

public class EffectToString {
  /**
   * Returns the icon name for the effect; indices not listed fall back to getEffectSimpleName(),
   * so an effect without a shared icon must have a name that works on its own.
   */
  public static String getEffectIconPath(Effect effect) {
    String path;
    switch (effect.getEffectIndex()) {
      case 0:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 86:
      case 87:
        path = "protect";
        break;
      case 8:
      case 9:
      case 13:
      case 16:
      case 79:
      case 80:
      case 81:
        path = "boost";
        break;
      case 88:
        path = "stun";
        break;
      case 14:
      case 15:
        path = "curse";
        break;
      case 24:
      case 37:
        path = "fear";
        break;
      case 28:
      case 29:
        path = "burning";
        break;
      case 96:
        path = "trap";
        break;
      // Gives the same result as the "boost" group above; moving 47 into that group would not
      // change the output.
      case 47:
        path = "boost";
        break;
      default:
        path = effect.getEffectSimpleName();
    }
    return path;
  }

  /**
   * Returns the static picture name; several indices share one picture, and unlisted indices fall
   * back to the effect's simple name, as in getEffectIconPath.
   */
  public static String getEffectStaticPath(Effect effect) {
    String path;
    switch (effect.getEffectIndex()) {
      case 0:
      case 6:
      case 8:
      case 9:
      case 13:
      case 30:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 86:
      case 87:
        path = "biceps";
        break;
      case 2:
      case 3:
        path = "violet_plus";
        break;
      case 4:
      case 7:
      case 19:
      case 23:
      case 27:
      case 28:
      case 29:
        path = "fireball";
        break;
      case 10:
      case 66:
        path = "lightning";
        break;
      case 11:
        path = "beam";
        break;
      case 33:
      case 54:
      case 55:
      case 84:
        path = "clock";
        break;
      // Case order inside a group does not matter; 47, 52 and 34 all yield "heal".
      case 47:
      case 52:
      case 34:
        path = "heal";
        break;
      case 63:
      case 38:
        path = "fangs";
        break;
      case 51:
        path = "animated";
        break;
      case 18:
      case 41:
        path = "p_bar_red";
        break;
      case 14:
      case 15:
        path = "violet_scull";
        break;
      case 20:
      case 64:
        path = "red_plus";
        break;
      case 17:
      case 37:
      case 92:
        path = "dark_cloud";
        break;
      case 42:
      case 53:
        path = "retaliate";
        break;
      case 43:
        path = "bloodstain";
        break;
      case 45:
      case 46:
        path = "poison";
        break;
      case 82:
        path = "bullet";
        break;
      case 89:
      case 22:
      case 99:
      case 21:
        path = "missed";
        break;
      case 39:
      case 25:
      case 36:
        path = "magic_shield";
        break;
      case 26:
        path = "fire";
        break;
      case 32:
        path = "p_bar_blue";
        break;
      case 59:
        path = "snipe";
        break;
      default:
        path = effect.getEffectSimpleName();
    }
    return path;
  }

  /**
   * Returns the moving picture name. Unlike the other three methods, the default here is
   * "dark_sphere" rather than the simple name, so every index yields a fixed string: a coloured
   * sphere, "snipe" or "retaliate".
   */
  public static String getEffectMovingPath(Effect effect) {
    String path;
    switch (effect.getEffectIndex()) {
      case 0:
      case 16:
      case 8:
      case 9:
      case 13:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 86:
      case 87:
        path = "dark_sphere";
        break;
      case 66:
        path = "blue_sphere";
        break;
      case 10:
        path = "blue_sphere";
        break;
      case 11:
        path = "blue_sphere";
        break;
      case 23:
        path = "orange_sphere";
        break;
      case 7:
        path = "orange_sphere";
        break;
      case 4:
        path = "orange_sphere";
        break;
      case 34:
        path = "green_sphere";
        break;
      case 46:
        path = "green_sphere";
        break;
      case 45:
        path = "green_sphere";
        break;
      case 31:
        path = "blue_sphere";
        break;
      case 29:
        path = "orange_sphere";
        break;
      case 47:
        path = "green_sphere";
        break;
      case 20:
        path = "violet_sphere";
        break;
      case 3:
        path = "blue_sphere";
        break;
      case 27:
        path = "orange_sphere";
        break;
      case 2:
        path = "violet_sphere";
        break;
      case 51:
      	path = "blue_sphere";
        break;
      case 26:
      	path = "orange_sphere";
          break;
      case 17:
      	path = "violet_sphere";
          break;
      case 59:
      	path = "snipe";
          break;
      case 53:
      	path = "retaliate";
          break;
      case 28:
      	path = "orange_sphere";
          break;
      default:
        // Unlisted indices share the first group's picture, so adding an index to that group
        // changes nothing.
        path = "dark_sphere";
    }
    return path;
  }


  /**
   * Returns the fading highlight name; most listed indices give one of four coloured highlights,
   * and all other indices return the effect's simple name.
   */
  public static String getFadingEffectPath(Effect effect) {
    String path;
    switch (effect.getEffectIndex()) {
      case 0:
      case 16:
      case 8:
      case 9:
      case 13:
        path = "violet_highlight";
        break;
      case 14: 
      case 15: 
        path = "red_highlight";
        break;
      case 24: 
      case 37: 
        path = "red_highlight";
        break;
      case 47:
        path = "gray_highlight";
        break;
      case 88: 
        path = "red_highlight";
        break;
      case 56: 
      case 57: 
      case 58: 
        path = "red_highlight";
        break;
      case 82:
        path = "violet_highlight";
        break;
      case 99:
        path = "red_highlight";
        break;
      case 22:
        path = "red_highlight";
        break;
      case 35:
        path = "green_highlight";
        break;
      case 5:
        path = "violet_highlight";
        break;
      case 34:
        path = "green_highlight";
        break;
      case 51: 
        path = "gray_highlight";
        break;
      case 50:
        path = "gray_highlight";
        break;
      case 89:
        path = "red_highlight";
        break;
      case 21: 
        path = "red_highlight";
        break;
      case 90: 
        path = "violet_highlight";
        break;
      default:
        path = effect.getEffectSimpleName();
    }
    return path;
  }
}
