/*
 * Runs a card battle between players A and B in two phases. First the whole fight is computed at
 * once: moves alternate until gameOver sets the stage to waiting, and each visible change is
 * queued on the shared DrawingMachine. After Start is pressed, processTime replays that queue
 * frame by frame and then shows victory or defeat. The mStage value drives this sequence, cards
 * and effects listen through the event lists kept here, and a static seeded Random lets a battle
 * be repeated from its seed and squad list, which the debug line and debugRep rely on.
 */
package com.telrilin.cardgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.telrilin.badblood.Engine;
import com.telrilin.badblood.EngineEvent;
import com.telrilin.badblood.TouchEvent;
import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.SpellCard;
import com.telrilin.cardgame.drawable.card.GameCardSprite;
import com.telrilin.cardgame.drawable.screen.Screen;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.BattleCardAbstractScreen;
import com.telrilin.cardgame.drawable.screens.GotoScreen;
import com.telrilin.cardgame.drawable.screens.control.Avatar;
import com.telrilin.cardgame.drawable.screens.control.PauseControl;
import com.telrilin.cardgame.drawing.DrawChangePlayerMorale;
import com.telrilin.cardgame.drawing.DrawableField;
import com.telrilin.cardgame.drawing.HealthBar;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.cardgame.drawing.atest.IdToSprite;
import com.telrilin.cardgame.drawing.effect.DrawUpdateCardStatus;
import com.telrilin.cardgame.events.OnCardDeath;
import com.telrilin.cardgame.events.OnCardEnter;
import com.telrilin.cardgame.events.OnCardLeft;
import com.telrilin.cardgame.events.OnCardTurn;
import com.telrilin.cardgame.events.OnCardTurnEnd;
import com.telrilin.cardgame.events.OnRoundStart;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.cardgame.sound.ISoundIds;
import com.telrilin.data.CardPool;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.FontProperties;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.sound.Sound;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Random;

//Battleground class handles a battle between two player "A" and "B" (human and hero or AI)
//It keeps track of invoking all effects and provides common ground for all
//Also it handles turn passing between turns and calls all the necessary events
//Also it handles loading and unloading bitmaps during the battle
public class Battleground extends Screen {

   /**
    * Stages run in this order: INIT, BATTLE, WAITING, DRAWING, PRE_RESULT, RESULT. processTime
    * handles each one, and resetBattleground returns to INIT.
    */
   public static final int INIT_STAGE = 0, BATTLE_STAGE = 1, WAITING_STAGE = 2, DRAWING_STAGE = 3, PRE_RESULT_STAGE = 4, RESULT_STAGE = 5;

   /**
    * Font for the tap-to-continue hint, which is drawn once the replay finishes.
    */
   private static final FontProperties resultHintFont = new FontProperties(40, 2, -1);
   private static final boolean TRACE = false;
   private final ArrayList<OnCardTurn> mCardTurnEvents = new ArrayList<OnCardTurn>(); // register here only events related to OnCardTurn
   private final ArrayList<OnCardTurnEnd> mCardTurnEndEvents = new ArrayList<OnCardTurnEnd>();
   private final ArrayList<OnCardEnter> mCardEnterEvents = new ArrayList<OnCardEnter>();
   private final ArrayList<OnCardDeath> mCardDeathEvents = new ArrayList<OnCardDeath>();
   private final ArrayList<OnCardLeft> mCardLeftEvents = new ArrayList<OnCardLeft>();
   private final ArrayList<OnRoundStart> mRoundStartEvents = new ArrayList<OnRoundStart>();
   private final Paint bluePaint;
   /**
    * Scale used for both avatar sprites and their frames. The VS_ values are the pixel positions
    * where loadVS places the two large avatars (left x 120, right x 555, both at y 170) and the
    * level circles.
    */
   private static final float AVATAR_SCALE = 0.570f;
   private static final int VS_AVATAR_YA = 170;
   private static final int VS_AVATAR_LEFT = 120;
   private static final int VS_AVATAR_RIGHT = 555;
   private static final int VS_CIRCLE_YA = 280;
   private static final int VS_CIRCLE_LEFT = 152;
   private static final int VS_CIRCLE_RIGHT = 587;
   /**
    * doBattleStage keeps looping until this becomes WAITING_STAGE, which gameOver sets.
    */
   private int mStage = 0;
   /**
    * getCardId pre-increments this, so the first id handed out after a reset is 10001.
    */
   private int mCardId = 10000;
   /**
    * gameOver sets this to the player who did not lose. resetBattleground leaves it alone, so the
    * outcome can still be read after a reset.
    */
   private Player mWinner;
   // auxia for checking turn limit
   private int mTurnCounter;
   boolean mPlayerAMove; // indicator of the player whose move it is
   private Avatar mOpponentAvatar;
   private Sprite mAvatarSprite;
   private Sprite mEnemyAvatarSprite;
   private int mOpponentLevel;
   private boolean mDebug;
   private boolean mAutomaticDebugMode;
   private final PauseControl mPauseControl;
   /**
    * Number of moves, counted across both players, after which every further move fatigues the
    * mover. setTurnLimit sets it.
    */
   private int mTurnLimit;

   private final IAction startBattle = new IAction() {
      @Override
      public void process() {
         // This guard makes Start act only once the battle has been computed. Presses in any other
         // stage do nothing.
         if (mStage == WAITING_STAGE) {
            mStartButton.setVisible(false);
            mPauseControl.setVisible(false);
            mPauseControl.setCardsVisible(true);
            mEngine.getDrawable(13).setVisible(true); // card field
            if (mOpponentAvatar != null) {
               hideVS();
            }
            mStage = DRAWING_STAGE;
            //show and activate pause menu buttons
            mPauseControl.activateButtons();
            Sound.playSound(ISoundIds.SOUND_START_BATTLE);
            mEngine.dealocateMemory(null);

         }
      }
   };

   private final ResultAction pauseAction = new ResultAction() {
      @Override
      public void process() {
         // The drawing machine supplies the touched card sprite as the result. Only a sprite in
         // battle mode opens the pause panel with its card selected.
         GameCardSprite cardSprite = (GameCardSprite) getResult();
         if (cardSprite.isBattleMode()) {
            mPauseControl.setSelectedCard(cardSprite.getCard());
            setGamePaused();
         }
      }
   };

   private final ExpandableTextButton mStartButton;
   private final Player mPlayerA = new Player();
   private final Player mPlayerB = new Player();

   // Squads that define the player decks
   private final ArrayList<Squad> mSquads = new ArrayList<Squad>();
   private final ArrayList<Squad> mOpponentSquads = new ArrayList<Squad>();

   /**
    * mSeed only keeps the seed for reporting. mRnd is static, so every Battleground shares one
    * generator, and calling setSeed on any of them reseeds it.
    */
   private int mSeed;
   private static Random mRnd;

   // Drawing machine that handles card drawing position on Battleground
   private final DrawingMachine mDrawingMacnine = DrawingMachine.getInstance();

   public Battleground(Engine engine) {
      super(engine);
      // The pause action is handed to the singleton drawing machine, which passes touched sprites
      // to it.
      mDrawingMacnine.setPauseAction(pauseAction);
      mPauseControl = new PauseControl(engine, this, getExitAction());
      mStartButton = BattleCardAbstractScreen.getBlueButton(mEngine, mEngine.getWidth() / 2, mEngine.getHeight() / 2,
              200, 80, "Start");
      mStartButton.alignCenter();
      mStartButton.setPressSoundId(-1);
      mStartButton.setAction(startBattle);
      addItem(mPauseControl);
      mPauseControl.setVisible(false);
      mPauseControl.setCardsVisible(false);
      addItem(mStartButton);

      bluePaint = new Paint();
      bluePaint.setColor(Color.rgb(0, 235, 255));
      bluePaint.setAntiAlias(true);
   }

   @Override
   public boolean isAddsEnabled() {
      return false;
   }

   protected IAction getExitAction() {
      return new GotoScreen(ScreenFactory.MAIN_MENU_SCREEN);
   }

   public void registerRoundStartEffect(OnRoundStart newEvent) {
      mRoundStartEvents.add(newEvent);
   }

   public void unregisterRoundStartEffect(OnRoundStart newEvent) {
      // Matches by instance and removes only the first match. A listener that is not registered is
      // ignored.
      int index = ArrayUtils.indexOfInstance(newEvent, mRoundStartEvents);
      if (index != -1) {
         mRoundStartEvents.remove(index);
      }
   }

   // Events register method
   // Add triggers to Battleground class here

   public void registerCardTurnEffect(OnCardTurn newEvent) {
      mCardTurnEvents.add(newEvent);
   }

   public void unregisterCardTurnEffect(OnCardTurnEnd newEvent) {
      int index = ArrayUtils.indexOfInstance(newEvent, mCardTurnEvents);
      if (index != -1) {
         mCardTurnEvents.remove(index);
      }
   }

   public void registerCardTurnEndEffect(OnCardTurnEnd newEvent) {
      mCardTurnEndEvents.add(newEvent);
   }

   public void unregisterCardTurnEndEffect(OnCardTurnEnd newEvent) {
      int index = ArrayUtils.indexOfInstance(newEvent, mCardTurnEndEvents);
      if (index != -1) {
         mCardTurnEndEvents.remove(index);
      }
   }

   public void registerCardLeftEffect(OnCardLeft newEvent) {
      mCardLeftEvents.add(newEvent);
   }

   public void unregisterCardLeftEffect(OnCardLeft newEvent) {
      int index = ArrayUtils.indexOfInstance(newEvent, mCardLeftEvents);
      if (index != -1) {
         mCardLeftEvents.remove(index);
      }
   }

   public void registerCardEnterEffect(OnCardEnter newEvent) {
      mCardEnterEvents.add(newEvent);
   }

   public void unregisterCardEnterEffect(OnCardEnter newEvent) {
      int index = ArrayUtils.indexOfInstance(newEvent, mCardEnterEvents);
      if (index != -1) {
         mCardEnterEvents.remove(index);
      }
   }

   public void registerCardDeathEffect(OnCardDeath newEvent) {
      mCardDeathEvents.add(newEvent);
   }

   public void unregisterCardDeathEffect(OnCardDeath newEvent) {
      int index = ArrayUtils.indexOfInstance(newEvent, mCardDeathEvents);
      if (index != -1) {
         mCardDeathEvents.remove(index);
      }
   }

   /**
    * Each call returns a new id, for example 10001 and then 10002 after a reset. The sequence
    * restarts when resetBattleground runs.
    */
   public int getCardId() {
      return ++mCardId;
   }

   public void setGamePaused() {
      mPauseControl.setVisible(true);
   }

   /**
    * Toggles the panel only while the Start button is hidden, so it cannot open over the Start
    * screen.
    */
   private void pauseUnpauseGame() {
      if (!mStartButton.isVisible()) {
         mPauseControl.setVisible(!mPauseControl.isVisible());
      }
   }

   @Override
   public void processEvent(Engine engine, EngineEvent event) {
      // Once the result sprite is showing, any event advances to RESULT_STAGE. That event is not
      // passed on to the screen's items.
      if (getStage() == PRE_RESULT_STAGE) {
         setStage(RESULT_STAGE);
      } else {
         switch (event.getEventType()) {
            // Event types 5 and 6 both toggle the pause panel. Every event outside PRE_RESULT
            // still reaches the screen items.
            case 5:
            case 6:
               pauseUnpauseGame();
               break;
         }
         super.processEvent(engine, event);
      }
   }

   @Override
   public boolean touchedIn(TouchEvent event) {
      // While the pause panel is open, card sprites ignore touches. The screen's own items still
      // receive them.
      if (!mPauseControl.isVisible()) {
         mDrawingMacnine.processCardsTouch(event);
      }
      return super.touchedIn(event);
   }

   @Override
   public void processTime(Engine engine, long time) {
      switch (getStage()) {
         case INIT_STAGE:
            mStartButton.setVisible(false);
            String opponentSquadDebug = debugOutput(mOpponentSquads);
            // Prints a call in the form debugRep reads back. For example, seed 5, one squad with
            // hero 12 and cards 3 and 4, against one opponent squad with hero 8, prints
            // "debugRep(5, 12, 3, 4, -99, -1, 8, -99);". The substring drops the trailing ", ".
            // With no opponent squads the string is empty and nothing is dropped.
            System.out.println("debugRep(" + mSeed + ", " + debugOutput(mSquads) + "-1, " + opponentSquadDebug.substring(0, Math.max(0, opponentSquadDebug.length() - 2)) + ");");
            // Players, squads, turn limit and first mover are set up here. The next tick then
            // computes the whole battle.
            doInitStage();
            setStage(BATTLE_STAGE);
            break;
         case BATTLE_STAGE:
            // The entire battle is simulated in this single call. The Start button appears only
            // after the outcome is known.
            doBattleStage();
            mStartButton.setVisible(true);
            break;
         case WAITING_STAGE:
            if (mAutomaticDebugMode) {
               // In automatic mode the Start press is simulated, so the replay begins without any
               // input.
               startBattle.process();
            }
            break;
         case DRAWING_STAGE:
            // While paused, the return skips both the replay step and super.processTime, which
            // freezes the screen items as well.
            if (!mPauseControl.isVisible()) {
               drawBattle(engine);
            } else {
               return;
            }
            break;
         case RESULT_STAGE:
            // Runs on every tick spent in RESULT_STAGE, passing the win flag as the screen's
            // result.
            showResult(engine);
            break;
         case PRE_RESULT_STAGE:
            // Automatic mode skips waiting for the tap that would normally leave PRE_RESULT_STAGE.
            if (mAutomaticDebugMode) {
               setStage(RESULT_STAGE);
            }
            break;

      }
      super.processTime(engine, time);
   }

   /**
    * Builds the squad part of the debugRep line. For each squad it writes the hero id if present,
    * then each non-null card id, then -99, each followed by ", ". For example, hero 12 with cards
    * [3, null, 4] gives "12, 3, 4, -99, ".
    */
   private String debugOutput(ArrayList<Squad> squads) {
      StringBuilder builder = new StringBuilder();

      for (int index = 0; index < squads.size(); index++) {
         Squad squad = squads.get(index);
         Card hero = squad.getHero();
         if (hero != null) {
            builder.append(hero.getCardPoolId() + ", ");
         }
         Card[] cards = squad.getCards();
         for (int i = 0; i < cards.length; i++) {
            if (cards[i] != null) {
               builder.append(cards[i].getCardPoolId());
               builder.append(", ");
            }
         }

         builder.append("-99, ");
      }
      return builder.toString();
   }

   /**
    * Applies the given visibility to each card the drawing machine currently reports as visible.
    */
   public final void showAllCards(boolean boo) {
      ArrayList<EngineDrawable> cards = mDrawingMacnine.getVisibleCards();
      final int size = cards.size();
      for (int i = 0; i < size; i++) {
         cards.get(i).setVisible(boo);
      }
   }

   /**
    * Runs init and the full simulation with no replay or drawing, then resets the screen. The
    * result survives because mWinner is not cleared. Squads must be added beforehand, because
    * setupPlayerSquads consumes them.
    */
   public final boolean getBattleResult() {
      doInitStage();
      setStage(BATTLE_STAGE);
      doBattleStage();
      resetBattleground();
      return isPlayerWin();
   }

   private void doBattleStage() {
      // Each pass of this loop is one move. The loop ends only when the stage becomes
      // WAITING_STAGE.
      while (mStage != WAITING_STAGE) {
         mTurnCounter++;
         processMove(mPlayerAMove ? mPlayerA : mPlayerB);
         mPlayerAMove = !mPlayerAMove; // change turn
      }
   }

   private void doInitStage() {
      mPauseControl.clearCards();
      mPlayerA.setHero();
      // The limit is computed before setupPlayerSquads clears mSquads. In debug mode one squad is
      // counted per 7 initial-deck cards, so 14 replay cards count as 2 squads and give a limit of
      // 40.
      int newLimit = !mDebug ? mSquads.size() : mPlayerA.getInitialDeck().size() / 7;
      setTurnLimit(newLimit);
      setupPlayerSquads(mPlayerA, mSquads);
      setupPlayerSquads(mPlayerB, mOpponentSquads);
      mPlayerA.prepareCardsForBattle();
      mPlayerB.prepareCardsForBattle();
      // The first mover must be decided last, because initiative is read from both fully set-up
      // players.
      firstTurnDecider();
   }

   private void drawBattle(Engine engine) {
      // Each tick advances the queued drawing. When the queue is exhausted, the result sprite, the
      // hint text and a win or lose sound are added once, and the stage moves to PRE_RESULT so
      // this branch does not run again.
      if (!mDrawingMacnine.isFinished()) {
         mDrawingMacnine.DrawBattle(engine);
      } else {
         mEngine.addSprite(16, getBattleEndSprite());
         ShadowText text = new ShadowText("Tap on screen to continue.", resultHintFont);
         // The y position uses integer math. On a 480-pixel-high screen the hint sits at 480 / 3 *
         // 2 + 30 = 350.
         text.setXandY(engine.getWidth() / 2, engine.getHeight() / 3 * 2 + 30);
         text.alignCenter();
         mEngine.addText(17, text, 14);
         setStage(PRE_RESULT_STAGE);
         Sound.playSound(isPlayerWin() ? ISoundIds.SOUND_WIN_BATTLE : ISoundIds.SOUND_LOSE_BATTLE);
      }
   }

   /**
    * Centred on the screen at layer 14, using the victory or the defeat image depending on who
    * won.
    */
   private Sprite getBattleEndSprite() {
      Sprite sprite = new Sprite(isPlayerWin() ? "graphics/battle-victory.png" : "graphics/battle-defeated.png",
              mEngine);
      sprite.setX(mEngine.getWidth() / 2);
      sprite.setY(mEngine.getHeight() / 2);
      sprite.alignCenter();
      sprite.setLayer(14);
      return sprite;
   }

   private void showResult(Engine engine) {
      passScreenResultData(isPlayerWin() ? Boolean.TRUE : Boolean.FALSE);
   }

   private boolean isPlayerWin() {
      return mWinner == mPlayerA;
   }

   /**
    * Receives the losing player, and the winner is the other one. Any object other than mPlayerA
    * is treated as B losing, which makes A the winner.
    */
   public void gameOver(Player player) {
      mWinner = player == mPlayerA ? mPlayerB : mPlayerA;
      setStage(WAITING_STAGE); // set mStage as waiting stage signalling game is over
   }

   /**
    * One move for the given player. The fatigue check and ready countdown come first, then
    * round-start listeners, then ready cards enter play.
    */
   private void processMove(Player player) {
      turnOverLimitChecker(player);// apply fatigue effect to the player once the turn limit is exceeded
      decreaseReady(); // decrease Ready card counters for all players and units

      triggerRoundStartEvents(player); // trigger round start effects

      player.startMove();
      player.moveReadyCardsToBattle(); // move "Ready" cards from decks to "Table"
      // Ready cards from both sides enter play on every move, but only the mover's cards act
      // through processBattleMode.
      getOpponentPlayer(player).moveReadyCardsToBattle();

      player.processBattleMode();
      // Both sides are cleared, because either one may hold dead cards after the move.
      mPlayerA.removeDeadCardsFromBattle();
      mPlayerB.removeDeadCardsFromBattle();
   }

   private void turnOverLimitChecker(Player player) {
      // The comparison is strictly greater. With a limit of 30, moves 31 onward each fatigue
      // whoever is moving.
      if (mTurnCounter > mTurnLimit) {
         player.fatigue();
      }
   }

   // decreases the ready counters of both players
   private void decreaseReady() {
      // A new drawing container is opened before any counter changes, so this move's changes are
      // recorded under it.
      mDrawingMacnine.registerDrawingContainer();
      mPlayerA.decreaseReady();
      mPlayerB.decreaseReady();
   }

   /**
    * Listeners run in a fixed order: left listeners, then global death listeners, then the card's
    * own death effects. Only after that are the card's effects unregistered and the card reset, so
    * every listener sees the card still intact.
    */
   public void cardDies(BattleCard card, Player owner) {
      triggerCardLeftEvents(card, owner);
      // trigger the card death event before removing card
      for (int i = 0; i < mCardDeathEvents.size(); i++) {
         mCardDeathEvents.get(i).onCardDeath(card, owner, this);
      }
      card.triggerOnDeathEffects();
      card.unregisterAllEffects();
      card.reset();
   }

   public void removeCardFromBattle(BattleCard card, Player owner) {
      // Unlike cardDies, this fires only left listeners. It also detaches any equipped artifact,
      // notifying the artifact before unequipping it, and only then resets the card.
      triggerCardLeftEvents(card, owner);
      // remove the effects and card
      owner.removeCardFromBattle(card, owner, this);
      card.unregisterAllEffects();
      if (!card.isArtifactSlotEmpty()) {
         card.getEquippedArtifact().cardIsDead();
         card.unEquipArtifact();
      }
      card.reset();
   }

   /**
    * A fresh Random seeded with the same value makes every later draw repeat, so one seed plus the
    * same squads replays the same battle. This must run before getChance, getRandom or a battle.
    */
   public void setSeed(int seed) {
      mSeed = seed;
      mRnd = new Random();
      mRnd.setSeed(seed);
   }

   public int getSeed() {
      return mSeed;
   }

   /**
    * Returns a value from 0 to 99 from the shared seeded generator.
    */
   public static int getChance() {
      return mRnd.nextInt(100);
   }

   public static Random getRandom() {
      return mRnd;
   }

   private void setupPlayerSquads(Player player, ArrayList<Squad> squads) {
      // Registers the player with starting health and, in normal mode, moves each squad into the
      // player's deck and the pause panel's card list.
      player.registerInBattleground(this, PlayerInfo.getPlayerHealth());
      if (!mDebug) {
         for (int i = 0; i < squads.size(); i++) {
            Squad squad = squads.get(i);
            player.addSquad(squad);
            mPauseControl.addCards(squad);
         }
         // Clearing consumes the squads, so a new battle needs them added again.
         squads.clear();
         // Shuffling uses the seeded generator, which keeps replays deterministic.
         player.shuffleDeck(mRnd);
      } else {
         // A debug replay builds no squads, so both players' morale comes from player A's initial
         // deck, one point per 7 cards.
         player.setPlayerMorale(mPlayerA.getInitialDeck().size() / 7);
         player.fakeShaffle(mRnd);
      }

      // Queues the starting morale display for the replay.
      mDrawingMacnine.registerDrawingEvent(
              new DrawChangePlayerMorale(player.isHero(), player.getCurrentMorale(), player.getTotalMorale()));
   }

   // replay data: seed, list of player A cards, -1, list of player B cards
   public void debugReplay(int seed, int... cards) {
      // Sets mDebug, so doInitStage takes the deck-based path. Each id becomes its own one-card
      // wrapper in the initial deck, and the first -1 switches the remaining ids to player B.
      setSeed(seed);
      mDebug = true;
      boolean myCards = true;
      for (int i = 0; i < cards.length; i++) {
         if (cards[i] == -1) {
            myCards = false;
         } else if (myCards) {
            mPlayerA.getInitialDeck().add(Squad.battleWrapper(CardPool.getInstance().getCard(cards[i])));
         } else {
            mPlayerB.getInitialDeck().add(Squad.battleWrapper(CardPool.getInstance().getCard(cards[i])));
         }
      }
   }

   public void debugRep(int seed, int... cards) {
      // replay data: seed, player squads (hero card id, card ids, -99), -1, opponent squads in the same form
      setSeed(seed);
      Squad s = new Squad();
      boolean my = true;
      // For example, (5, 12, 3, 4, -99, -1, 8, -99) seeds with 5, builds a player squad with hero
      // 12 and cards 3 and 4, then an opponent squad with hero 8. The first id after each -99
      // becomes the hero. A squad with no hero is dropped, and ids after the last -99 are never
      // added.
      for (int i = 0; i < cards.length; i++) {
         if (cards[i] == -1) {
            my = false;
         } else if (cards[i] == -99) {
            if (my) {
               if (s.getHero() != null) {
                  mSquads.add(s);
               }
            } else {
               if (s.getHero() != null) {
                  mOpponentSquads.add(s);
               }
            }
            s = new Squad();
         } else {
            if (s.getHero() == null) {
               s.setHero(CardPool.getInstance().getCard(cards[i]));
            } else {
               s.addCard(CardPool.getInstance().getCard(cards[i]));
            }

         }
      }
   }

   /**
    * Queued squads are moved into player A at init and then cleared.
    */
   public void addPlayerSquad(Squad s) {
      mSquads.add(s);
   }

   public void addPlayerSquad(Squad[] s) {
      for (int i = 0; i < s.length; i++) {
         mSquads.add(s[i]);
      }
   }

   public void addOpponentSquad(Squad s) {
      mOpponentSquads.add(s);
   }

   public void addOpponentSquad(Squad[] s) {
      for (int i = 0; i < s.length; i++) {
         mOpponentSquads.add(s[i]);
      }
   }

   /**
    * Initiative is compared by firstTurnDecider to pick who moves first.
    */
   public void setPlayerInitiative(int i) {
      mPlayerA.setInitiative(i);
   }

   public void setOpponentInitiative(int i) {
      mPlayerB.setInitiative(i);
   }

   /**
    * Skips both the Start press and the final tap. resetBattleground turns this mode off again.
    */
   public void setAutomaticMode() {
      mAutomaticDebugMode = true;
   }

   public void setTurnLimit(int squads) {
      // Maps the squad count to a move limit: 1 gives 30, 2 gives 40, 3 gives 50, 4 gives 60. Any
      // other count, including 0 or 5, falls back to 30.
      switch (squads) {
         case 1:
            mTurnLimit = 30;
            break;
         case 2:
            mTurnLimit = 40;
            break;
         case 3:
            mTurnLimit = 50;
            break;
         case 4:
            mTurnLimit = 60;
            break;
         default:
            mTurnLimit = 30;
      }
   }

   // the player with the higher initiative moves first, a tie is decided randomly
   private void firstTurnDecider() {
      int playerAInit = mPlayerA.getInitiative();
      int playerBInit = mPlayerB.getInitiative();
      if (playerAInit > playerBInit) {
         mPlayerAMove = true;
      } else if (playerAInit == playerBInit) {
         mPlayerAMove = mRnd.nextBoolean();
      } else {
         mPlayerAMove = false;
      }
   }

   @Override
   public void init(Engine engine, Context context) {
      // Memory is freed and bitmap memory locked before loading. unloadView unlocks it, so the two
      // calls form a pair.
      engine.dealocateMemory(null);
      engine.lockBitmapMemory();
      super.init(engine, context);
      // In these calls the first number is the drawable id that other methods look up, and the
      // last is the layer. Id 13, the card field, is hidden by loadVS and shown again by
      // startBattle.
      engine.addDrawable(6,
              new Sprite("graphics/battle_background.jpg", engine, 0.0F, 0.0F), 0);
      engine.addDrawable(13, new DrawableField("graphics/card_place.png", engine, 158, 59),
              1);
      engine.addSprite(7, "graphics/player_hand.png", 0, 5, 2);
      engine.addSprite(8, "graphics/player_hand.png", 663, 92, 2)
              .
                      setRotationDegree(180);
      engine.addSprite(10, "graphics/graveyard.png", 733, 2, 3);
      engine.addSprite(11, "graphics/health_down.png", 149, 436, 2);
      engine.addSprite(12, "graphics/health_down.png", 152, 7, 2).
              setRotationDegree(180);
      engine.addSprite(18, "graphics/left_corner.jpg", 0, engine.getHeight(),
              11).setAlignVertical((short) 32);
      engine.addSprite(19, "graphics/right_corner.jpg",
              engine.getWidth() - 138, engine.getHeight(), 11).setAlignVertical(
              (short) 32);

      engine.addSprite(9, "graphics/graveyard.png", 0, 389,
              12);

      // Ids 2 and 14 hold the player's avatar and frame, and ids 3 and 15 hold the opponent's.
      mAvatarSprite = PlayerInfo.getAvatar(engine).getAvatarSprite();
      engine.addDrawable(2, mAvatarSprite,
              68, 397, 12).setScaleIndex(AVATAR_SCALE);
      // add avatar frame for player
      engine.addSprite(14, "graphics/items/battle_avatar.png", 64, 392,
              12).setScaleIndex(AVATAR_SCALE);

      if (mOpponentAvatar != null) //setup real avatar here
      {
         mEnemyAvatarSprite = mOpponentAvatar.getAvatarSprite();
         engine.addDrawable(3, mEnemyAvatarSprite,
                 653, 9, 3).setScaleIndex(AVATAR_SCALE);
         engine.addSprite(15, "graphics/items/battle_avatar.png", 649, 4,
                 3).setScaleIndex(AVATAR_SCALE);
         loadVS(engine, mAvatarSprite, mEnemyAvatarSprite);
      } else {//setup placeholder
         // Without an opponent avatar, a race image is chosen from the opponent's first squad and
         // no VS screen is built.
         Sprite sprite = engine.addSprite(3, new Sprite(getOpponentAvatarPath(), engine,
                 Bitmap.Config.ARGB_8888,
                 648.0F,
                 4.0F));
         sprite.setScaleIndex(AVATAR_SCALE);
         sprite.setLayer(3);
      }

      // Ids 0 and 1 are the player's and opponent's health bars. Text ids 4 and 5 start empty.
      engine.addDrawable(0, new HealthBar(152.0F, 447.0F, 488.0F, 22.0F, engine), 1);
      engine.addDrawable(1, new HealthBar(645.0F, 11.0F, 488.0F, 22.0F, engine), 1).
              setAlignHorisontal((short) 4);
      engine.addText(4, new ShadowText("", new FontProperties(30, 3, -1)), 390.0F,
              447.0F, 3);
      engine.addText(5, new ShadowText("", new FontProperties(30, 3, -1)), 390.0F, 10.0F,
              3);
   }

   /**
    * Builds the VS screen shown before Start. It is only called when an opponent avatar exists.
    */
   private void loadVS(Engine engine, Sprite playerAvatar, Sprite enemyAvatar) {
      engine.getDrawable(13).setVisible(false);

      // The large avatars reuse the small avatar sprites' textures. Avatars sit at ids 22 and 23,
      // frames at 24 and 25, and level circles at 26 and 27. hideVS and showVS address these same
      // ids.
      engine.addDrawable(22,
              new Sprite(playerAvatar.getTexture(), VS_AVATAR_LEFT, VS_AVATAR_YA),
              13);
      engine.addSprite(24, "graphics/items/avatar-center.png", 72, 138,
              13);
      engine.addDrawable(23,
              new Sprite(enemyAvatar.getTexture(), VS_AVATAR_RIGHT, VS_AVATAR_YA),
              13);
      engine.addSprite(25, "graphics/items/avatar-center.png", 507, 138,
              13);

      engine.addDrawable(26,
              BattleCardAbstractScreen.getCircleControl(engine, PlayerInfo.getPlayerLevel(), VS_CIRCLE_LEFT,
                      VS_CIRCLE_YA), 14);
      engine.addDrawable(27,
              BattleCardAbstractScreen.getCircleControl(engine, mOpponentLevel, VS_CIRCLE_RIGHT, VS_CIRCLE_YA),
              14);
   }

   /**
    * Hides the VS screen's six drawables, ids 22 to 27.
    */
   private void hideVS() {
      mEngine.getDrawable(22).setVisible(false);
      mEngine.getSprite(24).setVisible(false);
      mEngine.getDrawable(23).setVisible(false);
      mEngine.getSprite(25).setVisible(false);
      mEngine.getDrawable(26).setVisible(false);
      mEngine.getDrawable(27).setVisible(false);
   }

   private void showVS() {
      mEngine.getDrawable(22).setVisible(true);
      mEngine.getSprite(24).setVisible(true);
      mEngine.getDrawable(23).setVisible(true);
      mEngine.getDrawable(25).setVisible(true);
      mEngine.getDrawable(26).setVisible(true);
      mEngine.getDrawable(27).setVisible(true);
   }

   /**
    * Maps the race of the first opponent squad to an image: 1 is demon, 2 vampire, 3 lycan, and
    * anything else is human. An empty list also gives human.
    */
   private String getOpponentAvatarPath() {
      String path = "graphics/items/human.png";

      int opponentRace = 0;
      // setupPlayerSquads clears this list, so a race is found only while the squads are still
      // queued.
      if (!mOpponentSquads.isEmpty()) {
         opponentRace = mOpponentSquads.get(0).getSquadRace();
      }

      switch (opponentRace) {
         case 1:
            path = "graphics/items/demon.png";
            break;
         case 2:
            path = "graphics/items/vampire.png";
            break;
         case 3:
            path = "graphics/items/lycan.png";
            break;
      }
      return path;
   }

   /**
    * Must be called before init to get the real avatar and VS screen. resetBattleground clears the
    * avatar again.
    */
   public void setOpponentData(Avatar oppnentAvatar, int opponentLevel) {
      mOpponentAvatar = oppnentAvatar;
      mOpponentLevel = opponentLevel;
   }

   @Override
   public void unloadView(Engine engine) {
      // Both avatar sprites are recycled before the drawables are cleared. Memory is unlocked only
      // after the reset, matching the lock taken in init.
      if (mAvatarSprite != null) {
         mAvatarSprite.setTextureUnloadableMode(false);
         mAvatarSprite.recycle();
      }

      if (mEnemyAvatarSprite != null) {
         mEnemyAvatarSprite.setTextureUnloadableMode(false);
         mEnemyAvatarSprite.recycle();
      }

      super.unloadView(engine);
      IdToSprite.clean();
      engine.clearDrawables();
      resetBattleground();
      engine.unlockBitmapMemory();
      engine.dealocateMemory(null);
   }

   @Override
   public boolean handleBack(Engine engine) {
      return false;
   }

   // wrappers in order to count amount of events in Battleground
   public void cardEntersBattle(BattleCard obj, int index) {
      mDrawingMacnine.registerDrawingContainer();
      obj.cardEntersBattle(index);
      for (int i = 0; i < mCardEnterEvents.size(); i++) // signal that card entered battle
      {
         mCardEnterEvents.get(i).onCardEnter(obj, this, index);
      }
   }

   public void triggerCardLeftEvents(BattleCard currentCard, Player player) // signal that card left it's current
   // zone
   {
      for (int i = 0; i < mCardLeftEvents.size(); i++) {
         mCardLeftEvents.get(i).onCardLeftTrigger(currentCard, this, player);
      }
   }

   public void triggerRoundStartEvents(Player player) {
      for (int i = 0; i < mRoundStartEvents.size(); i++) {
         mRoundStartEvents.get(i).onRoundStartTrigger(this, player);
      }
   }

   /**
    * These accessors resolve the opponent through getOpponentPlayer and return that player's lists
    * directly.
    */
   public BattleCard getOpponentsCard(Player player, int index) {
      return getOpponentPlayer(player).getBattleCard(index);
   }

   public ArrayList<BattleCard> getOpponentsBattleCards(Player player) {
      return getOpponentPlayer(player).getBattleCards();
   }

   public ArrayList<BattleCard> getOpponentsTableCards(Player player) {
      return getOpponentPlayer(player).getTableCards();
   }

   public ArrayList<BattleCard> getOpponentsArtifactCards(Player player) {
      return getOpponentPlayer(player).getArtifactCards();
   }

   /**
    * Any object that is not mPlayerA, including null, maps to mPlayerA.
    */
   public Player getOpponentPlayer(Player player) {
      return (mPlayerA == player) ? mPlayerB : mPlayerA;
   }

   public ArrayList<BattleCard> getOpponentsGraveUnitCards(Player player) {
      return getOpponentPlayer(player).getGraveUnitCards();
   }

   public ArrayList<BattleCard> getOpponentsGraveCards(Player player) {
      return getOpponentPlayer(player).getGraveCards();
   }

   public void damageOpponentPlayer(Player player, int dmg) { //damage to opponent player's hero
      damagePlayer(getOpponentPlayer(player), dmg);
   }

   /**
    * Zero or negative damage is ignored, so this can never heal.
    */
   public void damagePlayer(Player player, int dmg) {
      if (dmg > 0) {
         player.damagePlayer(dmg);
      }
   }

   /**
    * Buries the opponent's dead first, then the mover's. It repeats while either side still has
    * dead units, so a chain of deaths caused by burying is fully settled before returning.
    */
   public void buryDeadUnits() {
      // get current player and opponent
      Player player = mPlayerAMove ? mPlayerA : mPlayerB;
      Player opponent = getOpponentPlayer(player);
      // check if there is dead units for each player
      if (opponent.isThereDeadUnits()) {
         opponent.buryDeadUnits();
      }
      if (player.isThereDeadUnits()) {
         player.buryDeadUnits();
      }
      // here can be reactions to death which may cause chain death
      if (player.isThereDeadUnits() || opponent.isThereDeadUnits()) {
         buryDeadUnits();
      }
   }

   public void cardCastsSpell(BattleCard spell, Player owner) {
      // castSpell's result picks the path. On true, the dead are buried and the spell card itself
      // dies. On false, the spell is reset and returned to the owner's table, and a status update
      // is queued.
      boolean deathHandler = spell.castSpell(owner);

      if (deathHandler) {
         // bury the dead units, then the spell card itself
         buryDeadUnits();
         cardDies(spell, owner);
      } else {
         // unregister all the effects of the given spell and reset it, then move it back to the table
         ArrayList<BattleCard> tableCards = owner.getTableCards();
         ((SpellCard) spell).unregisterAllEffects();
         spell.reset();
         tableCards.add(spell);
         mDrawingMacnine.registerDrawingEvent(new DrawUpdateCardStatus(spell));
         owner.addCardToTableDeck(spell);
      }
   }

   public void setStage(int stage) {
      mStage = stage;
   }

   public int getStage() {
      return mStage;
   }

   /**
    * Returns the screen to INIT for a new battle. Listeners, players, the drawing machine, the
    * card id, the turn counter and automatic mode are all reset, and the opponent avatar is
    * cleared. mWinner, the seed, mDebug and the queued squads are kept.
    */
   public void resetBattleground() {
      mStartButton.setVisible(true);
      mPauseControl.setVisible(false);
      mPauseControl.setCardsVisible(false);

      mCardTurnEvents.clear();
      mCardTurnEndEvents.clear();
      mCardLeftEvents.clear();
      mCardEnterEvents.clear();
      mCardDeathEvents.clear();
      mRoundStartEvents.clear();

      mOpponentAvatar = null;

      mPlayerA.resetPlayer();
      mPlayerB.resetPlayer();
      mDrawingMacnine.reset();
      mPauseControl.reset();
      mStage = INIT_STAGE;
      mCardId = 10000;
      mTurnCounter = 0;
      mAutomaticDebugMode = false;
   }
}
