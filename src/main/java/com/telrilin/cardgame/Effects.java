package com.telrilin.cardgame;

import com.telrilin.cardgame.effects.AActionModifiers;
import com.telrilin.cardgame.effects.AAttackDamageMods;
import com.telrilin.cardgame.effects.AAttackMisser;
import com.telrilin.cardgame.effects.AAuraTransmitter;
import com.telrilin.cardgame.effects.ADamageBlocker;
import com.telrilin.cardgame.effects.ADamageOnDamage;
import com.telrilin.cardgame.effects.ADamageTargetHealParent;
import com.telrilin.cardgame.effects.ADamageUnit;
import com.telrilin.cardgame.effects.ADamageUnitOverTime;
import com.telrilin.cardgame.effects.ADwellingEffect;
import com.telrilin.cardgame.effects.AEffectRemover;
import com.telrilin.cardgame.effects.AHealUnit;
import com.telrilin.cardgame.effects.AHealthRestorer;
import com.telrilin.cardgame.effects.AModifyReady;
import com.telrilin.cardgame.effects.APermStatModifier;
import com.telrilin.cardgame.effects.APlayerMoraleMod;
import com.telrilin.cardgame.effects.ARaceAlly;
import com.telrilin.cardgame.effects.ARaceDependant;
import com.telrilin.cardgame.effects.ARemoveAllArts;
import com.telrilin.cardgame.effects.ASmallAura;
import com.telrilin.cardgame.effects.AStageMover;
import com.telrilin.cardgame.effects.AStatModifier;
import com.telrilin.cardgame.effects.ATurnMisser;
import com.telrilin.cardgame.effects.ATypeAura;
import com.telrilin.cardgame.effects.EffectTransmitter;
import com.telrilin.cardgame.effects.MainAttack;

/**
 * Maps an ability id to a newly built battle effect, choosing the effect class and its fixed
 * constructor arguments for each id. A few ids pick between two argument sets by card type.
 * Composite effects build their inner effects by calling back into this method, so each call
 * returns a fresh object tree. Nesting never loops: every inner id is a plain effect or leads to
 * one within two steps, as in 70 to 26 to 28. Ids without a case fall back to the effect id 13
 * builds.
 */
public class Effects {
	public static BattleEffect getEffect(int id, int level) {
		// The default card type of 1 sends ids 61, 45, 28, 41 and 26 down their non-2 branch.
		return getEffect(id, level, 1);
	}

	public static BattleEffect getEffect(int id, int level, int cardType) {
		// Every path, default included, assigns a new object, so the result is never null.
		BattleEffect result = null;
		
		switch (id) {
			// Card type 2 selects one argument set, and every other card type, including the
			// default 1, selects the other.
			case 61:  if (cardType == 2){result = new AAttackMisser(id, level, 50.0F, -1, 0, 3, new int[]{1}, new int[]{39}, 14);}else{result = new AAttackMisser(id, level, 50.0F, -1, 0, 4, new int[]{8, 9}, new int[]{39}, 2);} break;
			// Uses the two-argument overload, so the inner 61 always gets card type 1 and its
			// second argument set, whatever card type was asked for here.
			case 62:  result = new EffectTransmitter(id, level, 0, 1, true, new int[]{1}, new BattleEffect[]{getEffect(61, level)}); break;
			// 42 and 40 build MainAttack with arguments that differ only in the last one, 1 versus
			// 3.
			case 42:  result = new MainAttack(id, level, 8, 1); break;
			// Some ids share identical arguments apart from the id (90 and 82, 37 and 24, 25, 36,
			// 39 and 49). The id is still passed so that each effect keeps its own
			// ability data.
			case 71:  result = new AAttackDamageMods(id, level, 3, 8); break;
			case 90:  result = new AAttackDamageMods(id, level, 8); break;
			case 82:  result = new AAttackDamageMods(id, level, 8); break;
			case 72:  result = new AAttackDamageMods(id, level, 2, 8); break;
			case 38:  result = new AAttackDamageMods(id, level, 2); break;
			case 73:  result = new AAttackDamageMods(id, level, 1, 8); break;
			case 5:   result = new AAttackDamageMods(id, level, 1, -1, 8); break;
			case 85:  result = new AAttackDamageMods(id, level, 0, 8); break;
			// Case 3 uses an overload with a leading float, while 50, 57, 2 and 51 share one
			// argument layout.
			case 50:  result = new AStageMover(id, level, 3, 4, 0, 3, false, new int[]{1}, 12); break;
			case 57:  result = new AStageMover(id, level, 1, 3, 24, 3, false, new int[]{1}, 12); break;
			case 2:   result = new AStageMover(id, level, 3, 1, 1, 3, false, new int[]{1}, 6); break;
			case 51:  result = new AStageMover(id, level, 3, 0, 1, 3, false, new int[]{1}, 6); break;
			case 3:   result = new AStageMover(id, level, 50.0F, 3, 1, 0, 0, false, new int[]{3}, 2); break;
			// Passes the caller's card type through, so the inner 28 takes the same branch the
			// caller would; case 29 does the same.
			case 83:  result = new EffectTransmitter(id, level, 0, 1, true, new int[]{1}, new BattleEffect[]{getEffect(28, level, cardType)}); break;
			// 45 and 28 share a shape in each branch but differ in the third argument, 1 versus
			// -1, and in the last int array.
			case 45:  if (cardType == 2){result = new ADamageUnitOverTime(id, level, 1, false, 0, 3, new int[]{1}, new int[]{6}, new int[]{39}, 6);}else{result = new ADamageUnitOverTime(id, level, 1, false, 0, 4, new int[]{9}, new int[]{6}, new int[]{39}, 2);} break;
			case 28:  if (cardType == 2){result = new ADamageUnitOverTime(id, level, -1, false, 0, 3, new int[]{1}, new int[]{6}, new int[]{39, 49}, 6);}else{result = new ADamageUnitOverTime(id, level, -1, false, 0, 4, new int[]{9, 8}, new int[]{6}, new int[]{39, 49}, 2);} break;
			// Forces card type 2 for the inner 45, so its first argument set is used whatever the
			// caller's card type.
			case 46:  result = new EffectTransmitter(id, level, 31, 1, true, new int[]{1}, new BattleEffect[]{getEffect(45, level, 2)}); break;
			case 29:  result = new EffectTransmitter(id, level, 0, 1, true, new int[]{1}, new BattleEffect[]{getEffect(28, level, cardType)}); break;
			case 91:  result = new EffectTransmitter(id, level, 28, 1, true, new int[]{1}, new BattleEffect[]{getEffect(65, level)}); break;
			case 18:  result = new APlayerMoraleMod(id, level, true, true, new int[]{1}, 12); break;
			// The two branches differ only in the int array, {1} for card type 2 and {4}
			// otherwise.
			case 41:  if (cardType == 2){result = new APlayerMoraleMod(id, level, true, false, new int[]{1}, 12);}else{result = new APlayerMoraleMod(id, level, true, false, new int[]{4}, 12);} break;
			case 32:  result = new APlayerMoraleMod(id, level, false, false, new int[]{1}, 12); break;
			case 53:  result = new ADamageOnDamage(id, level, 2, 0, 4, true, new int[]{8}, new int[]{39}, 2); break;
			case 23:  result = new ADamageUnit(id, level, 2, 8, 1, new int[]{10}, new int[]{39, 49}, 14); break;
			case 1:   result = new ADamageUnit(id, level, 2, 31, 3, new int[]{1}, new int[]{39}, 6); break;
			case 4:   result = new ADamageUnit(id, level, 2, 31, 1, new int[]{1}, new int[]{39}, 6); break;
			// Builds 96 as a nested effect at the caller's level, and 96 can also be built on its
			// own below.
			case 31:  result = new ADamageUnit(id, level, 2, 0, 3, new int[]{1}, new int[]{39}, getEffect(96, level), 14); break;
			case 17:  result = new ADamageUnit(id, level, 2, 8, 1, new int[]{1}, new int[]{36, 39}, 14); break;
			case 7:   result = new ADamageUnit(id, level, 2, 31, 1, new int[]{1}, new int[]{39}, 14); break;
			case 43:  result = new ADamageUnit(id, level, 2, 0, 0, false, new int[]{6}, 2); break;
			case 27:  result = new ADamageUnit(id, level, 2, 0, 3, new int[]{1}, new int[]{39}, 6); break;
			case 10:  result = new ADamageUnit(id, level, 2, 0, 1, new int[]{1}, new int[]{39}, 6); break;
			case 59:  result = new ADamageUnit(id, level, 2, 6, 3, new int[]{1}, new int[]{39}, 6); break;
			// The inner 28 is built at level 0 with the default card type, so it always takes the
			// non-2 branch of 28, even when this case takes its card type 2 branch.
			case 26:  if (cardType == 2){result = new ADamageUnit(id, level, 2, 0, 3, new int[]{1}, new int[]{39, 49}, getEffect(28, 0), 4);}else{result = new ADamageUnit(id, level, 2, 0, 0, new int[]{1}, new int[]{39, 49}, getEffect(28, 0), 2);} break;
			case 66:  result = new ADamageUnit(id, level, 2, 31, 3, new int[]{1}, new int[]{39}, 6); break;
			case 11:  result = new ADamageUnit(id, level, 2, 11, 1, new int[]{1}, new int[]{39}, 6); break;
			case 92:  result = new ADamageTargetHealParent(id, level, 0, 3, new int[]{1}, new int[]{39}, 6); break;
			case 25:  result = new ADwellingEffect(id, level, 2); break;
			case 36:  result = new ADwellingEffect(id, level, 2); break;
			case 39:  result = new ADwellingEffect(id, level, 2); break;
			case 49:  result = new ADwellingEffect(id, level, 2); break;
			case 44:  result = new ADwellingEffect(id, level, 1); break;
			case 89:  result = new ADamageBlocker(id, level, true, 0, new int[]{89, 82}, 2); break;
			// 21, 99 and 22 differ only in the leading float: 25, 75 or 50.
			case 21:  result = new ADamageBlocker(id, level, 25.0F, true, 0, new int[]{44}, 10); break;
			case 99:  result = new ADamageBlocker(id, level, 75.0F, true, 0, new int[]{44}, 10); break;
			case 22:  result = new ADamageBlocker(id, level, 50.0F, true, 0, new int[]{44}, 10); break;
			case 58:  result = new ADamageBlocker(id, level, false, 0, new int[]{44}, 10); break;
			case 64:  result = new AHealthRestorer(id, level, 2); break;
			// 52, 20 and 63 differ only in the int array and the last argument.
			case 52:  result = new AHealUnit(id, level, 0, 0, new int[]{6}, 2); break;
			case 20:  result = new AHealUnit(id, level, 0, 0, new int[]{9}, 2); break;
			case 63:  result = new AHealUnit(id, level, 0, 0, new int[]{9}, 1); break;
			case 34:  result = new AHealUnit(id, level, 26, 3, new int[]{1}, 14); break;
			case 33:  result = new AModifyReady(id, level, true, 0, 3, true, new int[]{1}, 6); break;
			case 84:  result = new AModifyReady(id, level, true, 0, 1, true, new int[]{1}, 6); break;
			case 54:  result = new AModifyReady(id, level, false, 24, 3, false, new int[]{1}, 6); break;
			case 55:  result = new AModifyReady(id, level, false, 0, 1, false, new int[]{1}, 6); break;
			case 12:  result = new ATurnMisser(id, level, 75.0F, 0, 0, new int[]{1}, new int[]{39}, 6); break;
			case 65:  result = new ATurnMisser(id, level, 75.0F, 28, 3, new int[]{1}, new int[]{39}, 6); break;
			case 96:  result = new ATurnMisser(id, level, 50.0F, 30, 3, new int[]{1}, new int[]{39}, 1); break;
			// Auras 74 to 78, 86 and 87 wrap the id 0 effect, while 79 to 81 and 97 wrap id 13.
			// Ids 0 and 13 differ only in the first boolean passed to ATypeAura.
			case 74:  result = new AAuraTransmitter(id, level, false, 3, getEffect(0, level)); break;
			case 75:  result = new AAuraTransmitter(id, level, false, 2, getEffect(0, level)); break;
			case 76:  result = new AAuraTransmitter(id, level, false, 0, getEffect(0, level)); break;
			case 77:  result = new AAuraTransmitter(id, level, false, 1, getEffect(0, level)); break;
			case 80:  result = new AAuraTransmitter(id, level, false, 0, getEffect(13, level)); break;
			case 81:  result = new AAuraTransmitter(id, level, false, 2, getEffect(13, level)); break;
			case 79:  result = new AAuraTransmitter(id, level, false, 4, getEffect(13, level)); break;
			case 78:  result = new AAuraTransmitter(id, level, false, 4, getEffect(0, level)); break;
			case 86:  result = new AAuraTransmitter(id, level, true, 2, getEffect(0, level)); break;
			case 87:  result = new AAuraTransmitter(id, level, true, 3, getEffect(0, level)); break;
			case 97:  result = new AAuraTransmitter(id, level, false, 5, getEffect(13, level)); break;
			// 95 and 94 differ only in the argument after -1, 0 versus 2.
			case 95:  result = new APermStatModifier(id, level, -1, 0, true, true, 1); break;
			case 94:  result = new APermStatModifier(id, level, -1, 2, true, true, 1); break;
			case 14:  result = new AStatModifier(id, level, -1, 1, false, false, 0, 4, true, new int[]{9}, new int[]{6}, new int[]{36, 39}, 14); break;
			case 37:  result = new AStatModifier(id, level, 1, 2, false, true, 8, 1, true, new int[]{1}, new int[]{6}, new int[]{25, 39}, 12); break;
			case 24:  result = new AStatModifier(id, level, 1, 2, false, true, 8, 1, true, new int[]{1}, new int[]{6}, new int[]{25, 39}, 12); break;
			case 8:   result = new AStatModifier(id, level, 1, 2, true, true, 0, 3, false, new int[]{1}, new int[]{6}, 14); break;
			case 13:  result = new ATypeAura(id, level, true, false, -1, 14); break;
			case 0:   result = new ATypeAura(id, level, false, false, -1, 14); break;
			// These inner effects use fixed levels, not the caller's. For example, getEffect(68,
			// 5) still wraps getEffect(52, 2), and 70 wraps 26 at level 0, which in turn wraps 28
			// at level 0.
			case 68:  result = new ARaceAlly(id, level, 2, getEffect(52, 2), 8); break;
			case 67:  result = new ARaceAlly(id, level, 0, getEffect(34, 2), 8); break;
			case 70:  result = new ARaceAlly(id, level, 1, getEffect(26, 0), 8); break;
			case 69:  result = new ARaceAlly(id, level, 3, getEffect(8, 2), 8); break;
			case 60:  result = new ARaceDependant(id, level, true, 2, -1, 1); break;
			case 30:  result = new AActionModifiers(id, level, 2, true, 0, 0, false, new int[]{9}, 2); break;
			case 6:   result = new AActionModifiers(id, level, 2, true, 0, 0, false, new int[]{8}, 2); break;
			case 56:  result = new AActionModifiers(id, level, 2, false, 0, 4, true, new int[]{9}, new int[]{39}, 8); break;
			case 19:  result = new ARemoveAllArts(id, level, true, new int[]{1}, 6); break;
			// Wraps 34 at the caller's level, whereas 67 wraps 34 at level 2.
			case 35:  result = new EffectTransmitter(id, level, 27, 1, false, new int[]{1}, new BattleEffect[]{getEffect(34, level)}); break;
			case 88:  result = new AEffectRemover(id, level, 89, -1, true, 25, 3, new int[]{1}, new int[]{39}, 12); break;
			// 9 and 98 both wrap 8 at the caller's level and differ only in the fourth argument, 0
			// versus 32.
			case 9:   result = new EffectTransmitter(id, level, 0, 0, 1, false, 1, new int[]{1}, new BattleEffect[]{getEffect(8, level)}); break;
			case 98:  result = new EffectTransmitter(id, level, 0, 32, 1, false, 1, new int[]{1}, new BattleEffect[]{getEffect(8, level)}); break;
			case 15:  result = new EffectTransmitter(id, level, 0, 0, 1, true, 1, new int[]{1}, new BattleEffect[]{getEffect(14, level)}); break;
			// 16 and 47 differ only in the fifth argument, 1 versus 3.
			case 16:  result = new ASmallAura(id, level, 2, 7, 1, 12); break;
			case 47:  result = new ASmallAura(id, level, 2, 7, 3, 12); break;
			case 40:  result = new MainAttack(id, level, 8, 3); break;
			// An unknown id gives the same effect as case 13, id included, so the requested id is
			// not kept in the result.
			default:  result = new ATypeAura(13, level, true, false, -1, 14); break;
		}
		
		return result;
	}
}
