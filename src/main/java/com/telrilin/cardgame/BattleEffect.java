/*
 * Sets up the base for combat effects. It stores each effect's configuration: which deck to
 * search, how to filter it, how to pick targets, which stats to change and which counter effects
 * cancel it. It also holds the shared target-selection pipeline. transmitEffect resolves a deck
 * with getSpecifiedDeck, narrows it with getSpecifiedCards according to the get mode, and hands
 * the result to one of the transmitTo helpers, which call registerEffectTarget for each chosen
 * card. Here registerEffectTarget only forwards to a chained effect, and the user, unregister and
 * trigger hooks are empty, so an effect that needs them must override them.
 */
package com.telrilin.cardgame;

import com.telrilin.cardgame.cards.BattleCard;
import com.telrilin.cardgame.cards.UnitCard;
import com.telrilin.cardgame.drawing.atest.DrawingMachine;
import com.telrilin.cardgame.drawing.effect.DrawCardBacklight;
import com.telrilin.cardgame.drawing.effect.EffectContainer;

import java.util.ArrayList;

/**
 * Effect supplies the type, level, effect index and ability index used below; the constants that
 * follow are the codes that configure each instance.
 */
public class BattleEffect extends Effect
{
    //Type
    public final static short              TYPE_MELE			= 0;	// ДВ
    public final static short              TYPE_RANGE			= 1;	// ДМ
    public final static short              TYPE_MAGIC           = 2;	// колдовство
    public final static short              TYPE_NONE            = 3;
    public final static short              TYPE_FULL_PENETRATION= 4;

    //Card Deck
    public final static int DECK_BATTLEDECK = 0;
    /**
     * getSpecifiedDeck maps the battle, table, artifact and grave codes to a player's lists;
     * DECK_HANDDECK has no case there and yields null.
     */
    public final static int DECK_TABLEDECK = 1;
    public final static int DECK_ARTIFACTDECK = 2;
    public final static int DECK_GRAVEDECK = 3;
    public final static int DECK_HANDDECK = 4;

    //Transmit direction
    public final static boolean	        TARGET = true;
    /**
     * registerEffectTarget compares mTransmitTo with these: TARGET forwards a card to the chained
     * effect as its target, USER registers the card as the chained effect's user.
     */
    public final static boolean	        USER = false;

    //Stats to modify
    public final static int             HEALTH_MOD			= 0;
    /**
     * buffUnit and debuffUnit switch on these: HEALTH_MOD changes health, DAMAGE_MOD attack
     * damage, HEALTH_DAMAGE_MOD both by the same amount.
     */
    public final static int             HEALTH_DAMAGE_MOD	= 1;
    public final static int             DAMAGE_MOD			= 2;

    //Usable triggers
    public final static int             ON_NONE              = 0;
    public final static int             ON_ATTACK            = 1;
    public final static int             ON_ATTACKED          = 2;
    public final static int             ON_DEATH             = 3;
    public final static int             ON_ENTER             = 4;
    public final static int             ON_TURN              = 5;
    public final static int             ON_TURN_END          = 6;
    public final static int             ON_DAMAGE            = 7;
    public final static int             ON_DAMAGED           = 8;
    public final static int             ON_DAMAGE_DONE       = 9;
    public final static int             ON_NEAR_DEATH        = 10;

    //Get Mode
    public final static int             GET_ALL              = 0;
    /**
     * Get modes pick the filter in getSpecifiedCards; the values are not in declaration order
     * (GET_UNITS is 1), and modes with no case there, such as GET_FLYING, make it return null.
     */
    public final static int             GET_HEROS            = 2;
    public final static int             GET_SPELLS           = 3;
    public final static int             GET_ARTIFACTS        = 4;
    public final static int             GET_UNITS            = 1;
    public final static int             GET_FLYING           = 5;
    public final static int             GET_LOWESTHEALTH     = 6;
    public final static int             GET_ADJACENT = 7;
    public final static int             GET_INDEXED_AND_ADJACENT = 8;
    public final static int             GET_RANDOM_AND_ADJACENT   = 9;
    public final static int             GET_INDEXED_AND_SAME_NAME = 10;
    public final static int             GET_RANDOM_AND_SAME_NAME = 11;
    public final static int             GET_INFANTRY = 12;
    public final static int             GET_RANGED = 13;
    public final static int             GET_BEAST = 14;
    public final static int             GET_BARRIER = 15;
    public final static int             GET_IMP = 16;
    public final static int             GET_FIEND = 17;
    public final static int             GET_VAMP_TYPE = 18;
    public final static int             GET_HUMAN = 19;
    public final static int             GET_DEMON = 20;
    public final static int             GET_VAMPIRE_RACE = 21;
    public final static int             GET_LYCAN = 22;
    public final static int             GET_NEUTRAL = 23;
    public final static int             GET_HIGHEST_READY = 24;
    public final static int             GET_CARDS_WITH_SWIFT = 25;
    public final static int             GET_MOST_WOUNDED = 26;
    public final static int             GET_WOUNDED = 27;
    public final static int             GET_CARDS_WITHOUT_TRAP = 28;
    public final static int             GET_CARDS_WITHOUT_CHARM = 29;
    public final static int             GET_CARDS_WITHOUT_FROZEN = 30;
    public final static int             GET_ALL_ALIVE_CARDS = 31;
    public final static int             GET_CARDS_WITH_FIREARMS = 32;


    //Transmit Mode
    public final static int             TRANSMIT_TO_INDEX = 0;
    /**
     * Transmit modes choose the branch in transmitEffect; any other value, 2 included, returns
     * false without selecting targets.
     */
    public final static int             TRANSMIT_TO_ALL = 1;
    public final static int             TRANSMIT_TO_RANDOM = 3;
    public final static int             TRANSMIT_TO_OPPONENT = 4;

    //Show mode
    public final static int             SHOW_NONE = 1;
    /**
     * Show modes are bit flags tested with a mask, so they can be combined; SHOW_ALL is 2 | 4 | 8
     * = 14, and haveAntipode draws a backlight only when SHOW_BACKLIGHT is set in mShowState.
     */
    public final static int             SHOW_STATIC = 1<<1;
    public final static int             SHOW_MOVING = 1<<2;
    public final static int             SHOW_BACKLIGHT = 1<<3;
    public final static int             SHOW_ALL = SHOW_STATIC | SHOW_MOVING | SHOW_BACKLIGHT;

/**
 * Stored by the full constructor and returned by getEffectType; no logic in this class branches on
 * it.
 */
protected int                   mEffectType;
/**
 * One of HEALTH_MOD, HEALTH_DAMAGE_MOD or DAMAGE_MOD; any other value makes buffUnit and
 * debuffUnit change nothing.
 */
protected int                   mStatsToModify;
protected boolean               mStackable;
protected int                   mGetMode;
protected int                   mTransmitMode;
protected boolean               mApplyToEnemy;
protected int                   mDeckType;
/**
 * Set from the effect level by the full constructor, with level 0 raised to 1; the two shorter
 * constructors leave it at 0.
 */
protected int                   mModifier;
protected int[]                 mUserTriggers;
protected int[]                 mTargetTriggers;
/**
 * Effect indices that counter this effect; haveAntipode scans them in order, and null means there
 * are none.
 */
protected int[]                 mAntipodEffects;
/**
 * Bit set of SHOW_* flags.
 */
protected int                   mShowState;

/**
 * One drawing machine shared by every effect instance, fetched once when the class is initialised.
 */
protected static  DrawingMachine mDMachine = DrawingMachine.getInstance();
/**
 * Replaced by a newly registered container on every transmitEffect call.
 */
protected EffectContainer           mAnimContainer = null;
/**
 * Optional chained effect that registerEffectTarget forwards each target to; null means nothing is
 * forwarded.
 */
protected BattleEffect              mTransmitEffect = null;
/**
 * Only the full constructor sets this; otherwise it stays at one target.
 */
protected int                      	mNumberOfTargets = 1;
/**
 * Card owning this effect; registerEffectTarget copies it to the chained effect, and
 * isCardUsingEffect and unregisterEffectOnCard only count effects whose parent is set.
 */
protected BattleCard                mParentCard = null;
protected int                       mDuration = 1;
/**
 * Defaults to TARGET, and no method in this class changes it.
 */
protected boolean                   mTransmitTo = TARGET;

/**
 * Leaves every field at its default: no chained effect, one target, duration 1, and null trigger
 * and antipode arrays.
 */
public BattleEffect()
{
}

/**
 * Passes type and level to Effect only; the configuration fields keep their defaults and mModifier
 * stays 0.
 */
public BattleEffect(int type, int effectLevel)
{
    super(type, effectLevel);
}

/**
 * Copies every configuration value. The arrays and the chained effect are stored as given, not
 * copied, so later changes the caller makes to them show up in this effect.
 */
public BattleEffect(int type, int effectLevel, int effectType, int statsToChange, int duration, boolean stackable,
                    int deckType, int getMode, int transmitMode, int numberOfTargets, boolean applyToEnemy, int[] userTriggers, int[] targetTriggers, int[] antipodEffects,
                    BattleEffect effectToTransmit, int whatToShow)
{
    super(type, effectLevel);
    mEffectType = effectType;
    mStatsToModify = statsToChange;
    mDuration = duration;
    mStackable = stackable;
    mGetMode = getMode;
    mTransmitMode = transmitMode;
    mNumberOfTargets = numberOfTargets;
    mApplyToEnemy = applyToEnemy;
    mDeckType = deckType;
    // Example: level 0 gives mModifier 1, level 3 gives 3.
    mModifier = effectLevel == 0? 1 : effectLevel;
    mUserTriggers = userTriggers;
    mTargetTriggers = targetTriggers;
    mAntipodEffects = antipodEffects;
    mTransmitEffect = effectToTransmit;
    mShowState = whatToShow;
}

public int getEffectType()
{
    return mEffectType;
}

/**
 * The card set here is what registerEffectTarget hands to the chained effect as its parent.
 */
public void setParentCard(BattleCard bcard)
{
    mParentCard = bcard;
}

public BattleCard getParentCard()
{
    return mParentCard;
}

/**
 * Sets the ability index field inherited from Effect.
 */
public void setAbilityIndex(int index)
{
    mAbilityIndex = index;
}

/**
 * Registers every non-null card in the list and returns true if at least one was registered. When
 * registration shrinks the list, the index and the bound step back so the card that moved into the
 * current slot is still visited. Example: with three cards where registering the first removes it,
 * i returns to 0 and size becomes 2.
 */
private boolean transmitToAllTargets(ArrayList<BattleCard> cardsSelectionDeck, ArrayList<BattleCard> initDeck)
{
    int size = cardsSelectionDeck.size();
    boolean isApplied = false;
    for(int i = 0; i < size; i++)
    {
        BattleCard card = cardsSelectionDeck.get(i);
        if(card != null)
        {
            registerEffectTarget(card);
            isApplied = true;
            // registering may remove the card from the list
            if(size > cardsSelectionDeck.size())
            {
                size--;
                i--;
            }
        }
    }
    return isApplied;
}

/**
 * Picks up to numberOfTargets distinct slots at random by drawing indices without replacement from
 * a pool of all indices. Null slots use up a draw but are not counted. Example: slots [A, null, B]
 * with two targets may draw 1, then 0, then 2, registering A and B after three draws. The loop
 * never runs more than size times, so fewer cards are hit when fewer are present.
 */
private boolean transmitToRandomTargets(ArrayList<BattleCard> cardsSelectionDeck, int numberOfTargets, ArrayList<BattleCard> initDeck)
{
    ArrayList<Integer> numbers = new ArrayList<Integer>();
    boolean isApplied = false;
    int size = cardsSelectionDeck.size();
    for(int i = 0; i < size; i++)
        numbers.add(i);

    for(int i = 0, singleTargetWasApplied = 0; i < size; i++)
    {
        // A limit of 0 stops before any draw, so nothing is registered and false is returned.
        if(singleTargetWasApplied == numberOfTargets)
            break;

        // Uses the battleground's shared random generator, so random choices come from one source.
        int index = Battleground.getRandom().nextInt(numbers.size());
        int cardIndex = numbers.remove(index);
        BattleCard card = cardsSelectionDeck.get(cardIndex);
        if(card != null)
        {
            registerEffectTarget(card);
            isApplied = true;
            singleTargetWasApplied++;
        }
    }

    return isApplied;
}

/**
 * Registers only the card at index in the unfiltered deck; an out-of-range index or an empty slot
 * returns false.
 */
private boolean transmitToIndexTarget(ArrayList<BattleCard> cardsSelectionDeck, int index)
{
    if(!cardsSelectionDeck.isEmpty() && index >= 0 && index < cardsSelectionDeck.size())
    {
        if(cardsSelectionDeck.get(index) != null)
        {
            registerEffectTarget(cardsSelectionDeck.get(index));
            return true;
        }
    }
    return false;
}

/**
 * Targets the given card directly, independent of any deck; null returns false.
 */
protected boolean transmitEffectToOpponent(BattleCard enemyCard)
{
    if(enemyCard != null)
    {
        registerEffectTarget(enemyCard);
        return true;
    }
    return false;
}

/**
 * Keeps non-null cards with no transmitted effect of the given index; own and artifact effects are
 * not checked here.
 */
protected ArrayList<BattleCard> getCardsWithoutEffect(ArrayList<BattleCard> cardDeck, int abilityIndex)
{
    ArrayList<BattleCard> cardsWithoutEffect = new ArrayList<BattleCard>();
    int size = cardDeck.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard targetCard = cardDeck.get(i);
        if(targetCard != null && !isEffectApplied(targetCard, abilityIndex))
            cardsWithoutEffect.add(targetCard);
    }
    return cardsWithoutEffect;
}

/**
 * Like getCardsWithoutEffect, but compares effect classes. A level-0 instance built by
 * Effects.getEffect stands for the kind, and any transmitted effect of the same runtime class
 * excludes the card, whatever its index or level.
 */
protected ArrayList<BattleCard> getCardsWithoutEffectOfTheSameType(ArrayList<BattleCard> cardDeck, int abilityIndex)
{
    ArrayList<BattleCard> cardsWithoutEffect = new ArrayList<BattleCard>();
    BattleEffect tempEffect = Effects.getEffect(abilityIndex, 0);
    int size = cardDeck.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard targetCard = cardDeck.get(i);
        if(targetCard != null && !isEffectWithSameTypeApplied(targetCard, tempEffect))
            cardsWithoutEffect.add(targetCard);
    }
    return cardsWithoutEffect;
}

/**
 * Returns every non-null card sharing the greatest current ready value, so ties are kept; starting
 * from Integer.MIN_VALUE makes the first non-null card the initial best. Example: ready values 2,
 * 5, 5 return the last two cards, and an empty or all-null list returns an empty list.
 */
private ArrayList<BattleCard> getHighestReadyTargets(ArrayList<BattleCard> cards)
{
    ArrayList<BattleCard> tempReadyCards = new ArrayList<BattleCard>();
    int size = cards.size(), readyValue = Integer.MIN_VALUE;
    for(int i = 0; i < size; i++)
    {
        BattleCard targetCard = cards.get(i);
        if(targetCard != null)
        {
            int cardReady = targetCard.getCurrentReady();
            if(cardReady > readyValue)
            {
                readyValue = cardReady;
                tempReadyCards.clear();
                tempReadyCards.add(targetCard);
            }
            else if(readyValue == cardReady)
                tempReadyCards.add(targetCard);
        }
    }
    return tempReadyCards;
}

/**
 * First restricts to cards below their current max health, then keeps those with the lowest
 * current health; if no card is wounded, the result is empty.
 */
private ArrayList<BattleCard> getMostWoundedTargets(ArrayList<BattleCard> cards)
{
    return getLowestHealthTargets(getWoundedTargets(cards));
}

/**
 * A card counts as wounded only when its current health is strictly below its current maximum, so
 * cards at full health are dropped.
 */
private ArrayList<BattleCard> getWoundedTargets(ArrayList<BattleCard> cards)
{
    ArrayList<BattleCard> tempCards = new ArrayList<BattleCard>();
    int size = cards.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard targetCard = cards.get(i);
        if(targetCard != null)
        {
            int currentHP = targetCard.getCurrentHealth();
            if(currentHP < targetCard.getCurrentMaxHealth())
                tempCards.add(targetCard);
        }
    }
    return tempCards;
}

/**
 * Mirror of getHighestReadyTargets for the minimum: starting from Integer.MAX_VALUE, health values
 * 4, 1, 1 keep the last two cards.
 */
private ArrayList<BattleCard> getLowestHealthTargets(ArrayList<BattleCard> cards)
{
    ArrayList<BattleCard> tempHealthCards = new ArrayList<BattleCard>();
    int size = cards.size(), minHealth = Integer.MAX_VALUE;
    for(int i = 0; i < size; i++)
    {
        BattleCard targetCard = cards.get(i);
        if(targetCard != null)
        {
            int cardHealth = targetCard.getCurrentHealth();
            if(cardHealth < minHealth)
            {
                minHealth = cardHealth;
                tempHealthCards.clear();
                tempHealthCards.add(targetCard);
            }
            else if(minHealth == cardHealth)
                tempHealthCards.add(targetCard);
        }
    }
    return tempHealthCards;
}

/**
 * Chooses uniformly among occupied slots only and returns the index in cardDeck, or -1 when no
 * slot holds a card; for example, [null, A, null] always returns 1.
 */
private int getRandomCardIndex(ArrayList<BattleCard> cardDeck)
{
    ArrayList<Integer> cardIndexes = new ArrayList<Integer>();
    int size = cardDeck.size();
    for(int i = 0; i < size; i++)
    {
        if(cardDeck.get(i) != null)
            cardIndexes.add(i);
    }
    return cardIndexes.isEmpty() ? -1 : cardIndexes.get(Battleground.getRandom().nextInt(cardIndexes.size()));
}

/**
 * Collects the other cards whose card pool id equals that of the card at arrayIndex, leaving that
 * card itself out; an invalid index or empty slot gives an empty list.
 */
private ArrayList<BattleCard> getSameNameTargets(ArrayList<BattleCard> cardDeck, int arrayIndex)
{
    ArrayList<BattleCard> sameNameCards = new ArrayList<BattleCard>();
    if(arrayIndex >= 0 && arrayIndex < cardDeck.size() && cardDeck.get(arrayIndex) != null)
    {
        BattleCard initialCard = cardDeck.get(arrayIndex);
        for(int i = 0; i < cardDeck.size(); i++)
        {
            if(arrayIndex != i)
            {
                BattleCard card = cardDeck.get(i);
                if(card != null && card.getCardPoolId() == initialCard.getCardPoolId())
                    sameNameCards.add(card);
            }
        }
    }
    return sameNameCards;
}

/**
 * Returns the non-null neighbours at arrayIndex - 1 and arrayIndex + 1, never the card at
 * arrayIndex. Example: index 0 in a three-slot deck skips -1 and checks 1, while index 2 checks 1
 * and skips 3.
 */
private ArrayList<BattleCard> getAdjacentTargets(ArrayList<BattleCard> cardDeck, int arrayIndex)
{
    ArrayList<BattleCard> adjacentCards = new ArrayList<BattleCard>();
    arrayIndex -= 1;
    if(arrayIndex >= 0 && arrayIndex < cardDeck.size() && cardDeck.get(arrayIndex) != null)
        adjacentCards.add(cardDeck.get(arrayIndex));
    // Adding 2 moves from the left neighbour to the right one.
    arrayIndex += 2;
    if(arrayIndex >= 0 && arrayIndex < cardDeck.size() && cardDeck.get(arrayIndex) != null)
        adjacentCards.add(cardDeck.get(arrayIndex));
    return adjacentCards;
}

/**
 * Appends the neighbours or same-name cards to the given list and returns that same list; any
 * other mode leaves the list unchanged.
 */
private ArrayList<BattleCard> getCardAndSpecifiedCards(ArrayList<BattleCard> cardDeck, int arrayIndex, int getMode, ArrayList<BattleCard> cards)
{
    switch(getMode)
    {
        case GET_INDEXED_AND_ADJACENT:
        case GET_RANDOM_AND_ADJACENT:
            cards.addAll(getAdjacentTargets(cardDeck, arrayIndex));
            break;
        case GET_INDEXED_AND_SAME_NAME:
        case GET_RANDOM_AND_SAME_NAME:
            cards.addAll(getSameNameTargets(cardDeck, arrayIndex));
            break;
    }
    return cards;
}

/**
 * Picks a random occupied slot, puts its card first, then appends its neighbours or same-name
 * copies; a deck with only empty slots gives an empty list.
 */
private ArrayList<BattleCard> getRandomCardAndCardsWithType(ArrayList<BattleCard> cardDeck, int getMode)
{
    ArrayList<BattleCard> cards = new ArrayList<BattleCard>();

    int randomIndex = getRandomCardIndex(cardDeck);

    if(randomIndex == -1)
        return cards;

    cards.add(cardDeck.get(randomIndex));
    cards = getCardAndSpecifiedCards(cardDeck, randomIndex, getMode, cards);

    return cards;
}

/**
 * Puts the card at frontArrayIndex first when present, then appends the related cards. An empty
 * slot still gets its neighbours in the adjacent modes, while the same-name modes add nothing
 * because they need a card to compare with.
 */
private ArrayList<BattleCard> getIndexCardAndCardsWithType(ArrayList<BattleCard> cardDeck, int frontArrayIndex, int getMode)
{
    ArrayList<BattleCard> cards = new ArrayList<BattleCard>();

    if(frontArrayIndex >= 0 && frontArrayIndex < cardDeck.size())
    {
        BattleCard indexCard = cardDeck.get(frontArrayIndex);
        if(indexCard != null)
            cards.add(indexCard);
    }

    return getCardAndSpecifiedCards(cardDeck, frontArrayIndex, getMode, cards);
}

/**
 * Filters non-null cards by race code; these are the same codes that getRaceGetMode maps.
 */
private ArrayList<BattleCard> getCardsWithRace(int race, ArrayList<BattleCard> getFrom)
{
    ArrayList<BattleCard> placeTo = new ArrayList<BattleCard>();
    int size = getFrom.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard card = getFrom.get(i);
        if(card != null && card.getRace() == race)
            placeTo.add(card);
    }
    return placeTo;
}

/**
 * Gathers cards of card type 1 and then type 0 into one list and keeps those with the given unit
 * type, so cards of other card types never match; type-1 cards come first in the result.
 */
private ArrayList<BattleCard> getCardsWithUnitType(int unitType, ArrayList<BattleCard> getFrom)
{
    ArrayList<BattleCard> placeTo = getCardsWithType(1, getFrom);
    placeTo = getCardsWithType(0, getFrom, placeTo);
    placeTo = getCardsWithUnitType(unitType, placeTo, new ArrayList<BattleCard>());
    return placeTo;
}

/**
 * Appends the matching cards to placeTo and returns it.
 */
private ArrayList<BattleCard> getCardsWithUnitType(int unitType, ArrayList<BattleCard> getFrom, ArrayList<BattleCard> placeTo)
{
    int size = getFrom.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard card = getFrom.get(i);
        if(card != null && card.getUnitType() == unitType)
            placeTo.add(card);
    }
    return placeTo;
}

private ArrayList<BattleCard> getCardsWithType(int cardType, ArrayList<BattleCard> getFrom)
{
    return getCardsWithType(cardType, getFrom, new ArrayList<BattleCard>());
}

/**
 * Appends non-null cards of the given card type to placeTo, so callers can merge several types
 * into one list, as GET_UNITS does.
 */
private ArrayList<BattleCard> getCardsWithType(int cardType, ArrayList<BattleCard> getFrom, ArrayList<BattleCard> placeTo)
{
    int size = getFrom.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard card = getFrom.get(i);
        if(card != null && card.getCardType() == cardType)
            placeTo.add(card);
    }
    return placeTo;
}

/**
 * Keeps cards for which isCardUsingEffect finds the ability among own, transmitted or artifact
 * effects that have a parent card.
 */
private ArrayList<BattleCard> getCardsWithAbility(int abilityIndex, ArrayList<BattleCard> getFrom)
{
    ArrayList<BattleCard> placeTo = new ArrayList<BattleCard>();
    int size = getFrom.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard card = getFrom.get(i);
        if(card != null && isCardUsingEffect(card, abilityIndex))
            placeTo.add(card);
    }
    return placeTo;
}

/**
 * Drops empty slots and cards whose isAlive returns false.
 */
private ArrayList<BattleCard> getAllAliveCards(ArrayList<BattleCard> getFrom)
{
    ArrayList<BattleCard> placeTo = new ArrayList<BattleCard>();
    int size = getFrom.size();
    for(int i = 0; i < size; i++)
    {
        BattleCard card = getFrom.get(i);
        if(card != null && card.isAlive())
            placeTo.add(card);
    }
    return placeTo;
}

/**
 * Maps a deck code to the current player's list or to the opponent's list from the battleground;
 * deck codes without a case, DECK_HANDDECK among them, return null.
 */
private ArrayList<BattleCard> getSpecifiedDeck(int deckType, boolean isEnemyDeck,
                                               Battleground battleground, Player currentPlayer)
{
    ArrayList<BattleCard> cardsSelectionDeck = null;
    switch(deckType)
    {
        case DECK_BATTLEDECK:
            cardsSelectionDeck = (isEnemyDeck ? battleground.getOpponentsBattleCards(currentPlayer) : currentPlayer.getBattleCards());
            break;
        case DECK_TABLEDECK:
            cardsSelectionDeck = (isEnemyDeck ? battleground.getOpponentsTableCards(currentPlayer) : currentPlayer.getTableCards());
            break;
        case DECK_ARTIFACTDECK:
            cardsSelectionDeck = (isEnemyDeck ? battleground.getOpponentsArtifactCards(currentPlayer) : currentPlayer.getArtifactCards());
            break;
        case DECK_GRAVEDECK:
            cardsSelectionDeck = (isEnemyDeck ? battleground.getOpponentsGraveCards(currentPlayer) : currentPlayer.getGraveCards());
            break;
    }
    return cardsSelectionDeck;
}

/**
 * Narrows the deck by get mode. Each branch except GET_ALL builds a new list; GET_ALL passes the
 * deck list itself through, so transmitToAllTargets then walks that very list. The numeric
 * arguments are the card type, unit type, race or effect index codes each filter compares against.
 */
private ArrayList<BattleCard> getSpecifiedCards(int getMode, ArrayList<BattleCard> cardsSelectionDeck, int frontDeckIndex)
{
    switch(getMode)
    {
        case GET_INDEXED_AND_ADJACENT:
        case GET_INDEXED_AND_SAME_NAME:
            cardsSelectionDeck = getIndexCardAndCardsWithType(cardsSelectionDeck, frontDeckIndex, getMode);
            break;
        case GET_RANDOM_AND_ADJACENT:
        case GET_RANDOM_AND_SAME_NAME:
            cardsSelectionDeck = getRandomCardAndCardsWithType(cardsSelectionDeck, getMode);
            break;
        case GET_ADJACENT:
            cardsSelectionDeck = getAdjacentTargets(cardsSelectionDeck, frontDeckIndex);
            break;
        case GET_MOST_WOUNDED:
            cardsSelectionDeck = getMostWoundedTargets(cardsSelectionDeck);
            break;
        case GET_WOUNDED:
            cardsSelectionDeck = getWoundedTargets(cardsSelectionDeck);
            break;
        case GET_HIGHEST_READY:
            cardsSelectionDeck = getHighestReadyTargets(cardsSelectionDeck);
            break;
        case GET_CARDS_WITH_SWIFT:
            cardsSelectionDeck = getCardsWithAbility(89, cardsSelectionDeck);
            break;
        case GET_LOWESTHEALTH:
            cardsSelectionDeck = getLowestHealthTargets(cardsSelectionDeck);
            break;
        case GET_INFANTRY:
            cardsSelectionDeck = getCardsWithUnitType(0, cardsSelectionDeck);
            break;
        case GET_RANGED:
            cardsSelectionDeck = getCardsWithUnitType(1, cardsSelectionDeck);
            break;
        case GET_FIEND:
            cardsSelectionDeck = getCardsWithUnitType(5, cardsSelectionDeck);
            break;
        case GET_IMP:
            cardsSelectionDeck = getCardsWithUnitType(4, cardsSelectionDeck);
            break;
        case GET_VAMP_TYPE:
            cardsSelectionDeck = getCardsWithUnitType(6, cardsSelectionDeck);
            break;
        case GET_HEROS:
            cardsSelectionDeck = getCardsWithType(0, cardsSelectionDeck);
            break;
        case GET_BEAST:
            cardsSelectionDeck = getCardsWithUnitType(2, cardsSelectionDeck);
            break;
        case GET_BARRIER:
            cardsSelectionDeck = getCardsWithUnitType(3, cardsSelectionDeck);
            break;
        case GET_SPELLS:
            cardsSelectionDeck = getCardsWithType(2, cardsSelectionDeck);
            break;
        case GET_ARTIFACTS:
            cardsSelectionDeck = getCardsWithType(3, cardsSelectionDeck);
            break;
        case GET_UNITS:
        {
            // Type 0 cards come first, then type 1 cards are appended to the same list.
            ArrayList<BattleCard> unitDeck = getCardsWithType(0, cardsSelectionDeck);
            cardsSelectionDeck = getCardsWithType(1, cardsSelectionDeck, unitDeck);
            break;
        }
        case GET_HUMAN:
            cardsSelectionDeck = getCardsWithRace(0, cardsSelectionDeck);
            break;
        case GET_DEMON:
            cardsSelectionDeck = getCardsWithRace(1, cardsSelectionDeck);
            break;
        case GET_VAMPIRE_RACE:
            cardsSelectionDeck = getCardsWithRace(2, cardsSelectionDeck);
            break;
        case GET_LYCAN:
            cardsSelectionDeck = getCardsWithRace(3, cardsSelectionDeck);
            break;
        case GET_NEUTRAL:
            cardsSelectionDeck = getCardsWithRace(4, cardsSelectionDeck);
            break;
        case GET_CARDS_WITHOUT_TRAP:
            // A card is excluded when any of its transmitted effects has the same class as the
            // effect built for index 65.
            cardsSelectionDeck = getCardsWithoutEffectOfTheSameType(cardsSelectionDeck, 65);
            break;
        case GET_CARDS_WITHOUT_CHARM:
            cardsSelectionDeck = getCardsWithoutEffectOfTheSameType(cardsSelectionDeck, 12);
            break;
        case GET_CARDS_WITHOUT_FROZEN:
            cardsSelectionDeck = getCardsWithoutEffectOfTheSameType(cardsSelectionDeck, 96);
            break;
        case GET_CARDS_WITH_FIREARMS:
            cardsSelectionDeck = getCardsWithAbility(82, cardsSelectionDeck);
            break;
        case GET_ALL_ALIVE_CARDS:
            cardsSelectionDeck = getAllAliveCards(cardsSelectionDeck);
            break;
        case GET_ALL:
            break;
        // Unlisted modes, such as GET_FLYING, yield null.
        default: {
            cardsSelectionDeck = null;
            break;
        }
    }
    return cardsSelectionDeck;
}

/**
 * Entry point for spreading this effect. It first registers a new drawing container in
 * mAnimContainer, then selects targets by transmit mode and returns whether at least one card was
 * registered. TRANSMIT_TO_ALL and TRANSMIT_TO_RANDOM resolve the deck and apply the get mode.
 * TRANSMIT_TO_INDEX uses the raw deck and ignores getMode, and TRANSMIT_TO_OPPONENT uses enemyCard
 * alone. Example: random mode with GET_WOUNDED and two targets hits at most two wounded cards.
 */
protected boolean transmitEffect(BattleCard enemyCard, Battleground battleground, Player currentPlayer,
                                 int indexOfHeroToBuff, int deckType, int getMode,
                                 int transmitMode, boolean isEnemyDeck, int numberOfTargets)
{
    this.mAnimContainer = mDMachine.registerDrawingContainer();
    // Every branch that uses this empty list replaces it before reading it.
    ArrayList<BattleCard> cardsSelectionDeck = new ArrayList<BattleCard>(), initDeck;
    boolean isApplied;

    switch(transmitMode)
    {
        case TRANSMIT_TO_ALL:
            initDeck = getSpecifiedDeck(deckType, isEnemyDeck, battleground, currentPlayer);
            cardsSelectionDeck = getSpecifiedCards(getMode, initDeck, indexOfHeroToBuff);
            isApplied = transmitToAllTargets(cardsSelectionDeck, initDeck);
            break;
        case TRANSMIT_TO_RANDOM:
            initDeck = getSpecifiedDeck(deckType, isEnemyDeck, battleground, currentPlayer);
            cardsSelectionDeck = getSpecifiedCards(getMode, initDeck, indexOfHeroToBuff);
            isApplied = transmitToRandomTargets(cardsSelectionDeck, numberOfTargets, initDeck);
            break;
        case TRANSMIT_TO_INDEX:
            initDeck = getSpecifiedDeck(deckType, isEnemyDeck, battleground, currentPlayer);
            isApplied = transmitToIndexTarget(initDeck, indexOfHeroToBuff);
            break;
        case TRANSMIT_TO_OPPONENT:
            isApplied = transmitEffectToOpponent(enemyCard);
            break;
        default: isApplied = false;
    }
    return isApplied;
}

/**
 * Raises the stats chosen by mStatsToModify by buffValue; HEALTH_DAMAGE_MOD raises damage first,
 * then health, by the same amount.
 */
protected void buffUnit(UnitCard unitCard, int buffValue)
{
    switch(mStatsToModify)
    {
        case HEALTH_MOD:
            unitCard.buffUnitHealth(buffValue);
            break;
        case HEALTH_DAMAGE_MOD:
            unitCard.buffUnitDamage(buffValue);
            unitCard.buffUnitHealth(buffValue);
            break;
        case DAMAGE_MOD:
            unitCard.buffUnitDamage(buffValue);
    }
}

/**
 * Lowers the chosen stats. With debuffAvailable true, the amount is capped at the stat's current
 * value and a stat already at 0 is left alone; with false, the full value is applied. Example:
 * health 3 and debuff 5 with capping lowers health by 3.
 */
protected void debuffUnit(UnitCard unitCard, int debuffValue, boolean debuffAvailable)
{
    switch(mStatsToModify)
    {
        case HEALTH_MOD:
            if(debuffAvailable)
            {
                int currentHealth = unitCard.getCurrentHealth();
                // There is no health to remove, so the method returns without calling
                // debuffUnitHealth.
                if(currentHealth == 0)
                    return;
                if(debuffValue > currentHealth)
                    debuffValue = currentHealth;
            }
            unitCard.debuffUnitHealth(debuffValue);
            break;
        case HEALTH_DAMAGE_MOD:
        {
            // Health and damage are capped separately; example: health 4, damage 1 and value 3
            // lower health by 3 and damage by 1.
            int healthMod = debuffValue;
            int damageMod = debuffValue;
            if(debuffAvailable)
            {
                int currentHealth = unitCard.getCurrentHealth();
                // A zero stat does not return here, because the other stat may still need
                // lowering; the call is then made with 0.
                if(currentHealth == 0)
                    healthMod = 0;
                if(healthMod > currentHealth)
                    healthMod = currentHealth;

                int individualDamage = unitCard.getCurrentAttackDamage();
                if(individualDamage == 0)
                    damageMod = 0;
                if(damageMod > individualDamage)
                    damageMod = individualDamage;
            }
            unitCard.debuffUnitHealth(healthMod);
            unitCard.debuffUnitDamage(damageMod);
            break;
        }
        case DAMAGE_MOD:
            if(debuffAvailable)
            {
                int individualDamage = unitCard.getCurrentAttackDamage();
                if(individualDamage == 0)
                    return;
                if(debuffValue > individualDamage)
                    debuffValue = individualDamage;
            }
            unitCard.debuffUnitDamage(debuffValue);
    }
}

/**
 * Uncapped form that always applies the full value.
 */
protected void debuffUnit(UnitCard unitCard, int debuffValue)
{
    debuffUnit(unitCard, debuffValue, false);
}

/**
 * Maps a race code to its get mode; unknown races return 0, which equals GET_ALL, so a selection
 * built from it is unfiltered.
 */
protected int getRaceGetMode(int race)
{
    switch(race)
    {
        case 0: return GET_HUMAN;
        case 4: return GET_NEUTRAL;
        case 1: return GET_DEMON;
        case 2: return GET_VAMPIRE_RACE;
        case 3: return  GET_LYCAN;
    }
    return 0;
}

/**
 * Maps a unit type to its get mode, with 7 mapped to GET_HEROS; unknown types return 0, which
 * equals GET_ALL.
 */
protected int getUnitTypeGetMode(int unitType)
{
    switch(unitType)
    {
        case 0: return GET_INFANTRY;
        case 1: return GET_RANGED;
        case 3: return GET_BARRIER;
        case 2: return GET_BEAST;
        case 6: return GET_VAMP_TYPE;
        case 4: return GET_IMP;
        case 5: return GET_FIEND;
        case 7: return GET_HEROS;
    }
    return 0;
}

/**
 * Looks for transmitted effects on the target with the same effect index. Copies at a lower or
 * equal level are unregistered, while a copy at a higher level blocks the new one. Example: an
 * existing level 2 against a new level 3 is unregistered and true is returned, but an existing
 * level 4 gives false. Walking from the end keeps the unvisited indices valid if unregistering
 * removes entries.
 */
protected boolean removeEffectIfAlreadyApplied(BattleCard targetCard, BattleEffect tempEffect)
{
    boolean applyNewEffect = true;
    ArrayList<BattleEffect> transEffects = targetCard.getTransmittedEffects();
    for(int i = transEffects.size() - 1; i >= 0; i--)
    {
        BattleEffect effect = transEffects.get(i);
        if(effect.getEffectIndex() == tempEffect.getEffectIndex())
        {
            if(effect.getEffectLevel() <= tempEffect.getEffectLevel())
                effect.unregisterEffectTarget();
            else
                applyNewEffect = false;
        }
    }
    return applyNewEffect;
}

/**
 * Searches own, transmitted and equipped-artifact effects in that order. It calls
 * unregisterEffectUser on the first effect with this index that has a parent card and returns it,
 * or returns null when none matches.
 */
protected BattleEffect unregisterEffectOnCard(BattleCard targetCard, int effectID)
{
    ArrayList<BattleEffect> allEffects = getAllCardEffects(targetCard);

    int size = allEffects.size();
    for(int i = 0; i < size; i++)
    {
        BattleEffect effect = allEffects.get(i);
        if(effect.getEffectIndex() == effectID && effect.getParentCard() != null)
        {
            effect.unregisterEffectUser();
            return effect;
        }
    }
    return null;
}

/**
 * Checks transmitted effects only, matching by effect index.
 */
public boolean isEffectApplied(BattleCard targetCard, int abilityIndex)
{
    ArrayList<BattleEffect> transEffects = targetCard.getTransmittedEffects();
    for(int i = 0, size = transEffects.size(); i < size; i++)
    {
        BattleEffect effect = transEffects.get(i);
        if(effect.getEffectIndex() == abilityIndex)
            return true;
    }
    return false;
}

/**
 * Matches by exact runtime class, ignoring index and level, so a subclass of the given effect's
 * class does not match.
 */
protected boolean isEffectWithSameTypeApplied(BattleCard targetCard, BattleEffect tempEffect)
{
    ArrayList<BattleEffect> transEffects = targetCard.getTransmittedEffects();
    for(int i = 0, size = transEffects.size(); i < size; i++)
    {
        BattleEffect effect = transEffects.get(i);
        if(effect.getClass() == tempEffect.getClass())
            return true;
    }
    return false;
}

/**
 * Builds a new list of own effects, then transmitted ones, then the equipped artifact's own
 * effects when the artifact slot is filled; the capacity of 6 only pre-sizes it.
 */
private ArrayList<BattleEffect> getAllCardEffects(BattleCard targetCard)
{
    ArrayList<BattleEffect> allEffects = new ArrayList<BattleEffect>(6);
    allEffects.addAll(targetCard.getOwnEffects());
    allEffects.addAll(targetCard.getTransmittedEffects());
    if(!targetCard.isArtifactSlotEmpty())
        allEffects.addAll(targetCard.getEquippedArtifact().getOwnEffects());
    return allEffects;
}

/**
 * Besides reporting a match, this triggers the first effect found on the card with that index
 * before returning true, so each call has side effects.
 */
protected boolean isAntipodEffectTriggered(BattleCard targetCard, int antipodEffectIndex)
{
    ArrayList<BattleEffect> allEffects = getAllCardEffects(targetCard);

    int size = allEffects.size();
    for(int i = 0; i < size; i++)
    {
        BattleEffect effect = allEffects.get(i);
        if(effect.getEffectIndex() == antipodEffectIndex)
        {
            effect.triggerEffect();
            return true;
        }
    }
    return false;
}

/**
 * Effects without a parent card are ignored.
 */
protected boolean isCardUsingEffect(BattleCard targetCard, int abilityIndex)
{
    ArrayList<BattleEffect> allEffects = getAllCardEffects(targetCard);
    for(int i = 0, size = allEffects.size(); i < size; i++)
    {
        BattleEffect effect = allEffects.get(i);
        if(effect.getEffectIndex() == abilityIndex && effect.getParentCard() != null)
            return true;
    }
    return false;
}

/**
 * Counts the other non-null cards in the target owner's battle deck with the given race and
 * returns a count, not a flag; -1 counts every race. Example: the target plus two race-1 cards
 * with raceToCheck 1 gives 2, since the target itself is skipped.
 */
protected int isRaceInBattle(BattleCard targetCard, int raceToCheck)
{
    int counter = 0;
    ArrayList<BattleCard> cardsInBattle = targetCard.getOwner().getBattleCards();
    for(int i = 0; i < cardsInBattle.size(); i++)
    {
        BattleCard card = cardsInBattle.get(i);
        if(card != null && card != targetCard && (raceToCheck == -1 || card.getRace() == raceToCheck))
            counter++;
    }
    return counter;
}

/**
 * Stops at the first antipode index found on the target. That effect is triggered, a violet
 * backlight is queued on the shared drawing machine when SHOW_BACKLIGHT is set, and true is
 * returned; a null array means no antipodes.
 */
protected boolean haveAntipode(BattleCard targetCard)
{
    if(mAntipodEffects != null)
    {
        for(int i = 0; i < mAntipodEffects.length; i++)
        {
            if(isAntipodEffectTriggered(targetCard, mAntipodEffects[i]))
            {
                if((mShowState & SHOW_BACKLIGHT) != 0)
                    mDMachine.addEffectToContainer(new DrawCardBacklight(targetCard.getCardId(), this, "violet_highlight"));
                return true;
            }
        }
    }
    return false;
}

/**
 * Empty hook here; registerEffectTarget calls it on the chained effect when mTransmitTo is USER.
 */
public void registerEffectUser(BattleCard parentCard)
{

}

/**
 * Only forwards to the chained effect. With TARGET, the chained effect first gets this effect's
 * parent card so it acts for the same owner, then registers the card as its target; with USER, the
 * card becomes its user instead. Without a chained effect, nothing happens.
 */
public void registerEffectTarget(BattleCard opponentCard)
{
    if(mTransmitEffect != null)
    {
        if(mTransmitTo == TARGET)
        {
            mTransmitEffect.setParentCard(mParentCard);
            mTransmitEffect.registerEffectTarget(opponentCard);
        }
        else
            mTransmitEffect.registerEffectUser(opponentCard);
    }
}

/**
 * Empty hook; unregisterEffectOnCard calls it on the effect it finds.
 */
public void unregisterEffectUser()
{

}

/**
 * Empty hook; removeEffectIfAlreadyApplied calls it on outranked copies.
 */
public void unregisterEffectTarget()
{

}

/**
 * Empty hook; isAntipodEffectTriggered calls it on a matching counter effect.
 */
public void triggerEffect()
{

}

/**
 * Equality is identity, so list lookups treat two distinct effects with the same index and level
 * as different.
 */
@Override
public boolean equals(Object o) {
    return this == o;
}

}
