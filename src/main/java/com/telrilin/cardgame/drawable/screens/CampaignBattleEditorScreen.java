/*
 * Edits the opponent squads of one campaign battle and tries them against the player's own squads.
 * setBattle fills four squad slots from the battle, using empty squads for unused slots, and
 * rebuilds the row of player cards; tapping a slot opens the squad editor, whose result is written
 * back into the same slot. Selecting up to four player cards fills mIcons, which both gates Show
 * Battle and Test and mirrors the choice in the icons container. Show Battle plays one battle on
 * the battleground screen. Test loops battles on a background thread until cancelTestSquads clears
 * the shared volatile flag and joins the thread, and win counts are tallied in mResultText.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.Battleground;
import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.drawable.card.SelectableCardSprite;
import com.telrilin.cardgame.drawable.screen.ScreenFactory;
import com.telrilin.cardgame.drawable.screens.control.SquadSmallInfoComponent;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.data.Battle;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.action.ResultAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.Sprite;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;
import com.telrilin.engine.drawable.helpers.ExpandableTextButton;
import com.telrilin.engine.drawable.helpers.ShadowText;
import com.telrilin.engine.utils.ArrayUtils;

import java.util.ArrayList;

public class CampaignBattleEditorScreen extends CardShowHelper {
    private static final DrawContainerProperties drawProperties = new DrawContainerProperties(1, 7, 5, 5, false);
    private static final DrawContainerProperties vsContainerDrawProperties = new DrawContainerProperties(1, 4, 2, 2, false);

    private ControllableDrawContainer mPlayerSquadContainer;
    private ControllableDrawContainer mIconsContainer;
    /**
     * Four opponent slots, two upper and two lower, built in initSquadInfo; Save and battle setup
     * read their squads back from here.
     */
    private SquadSmallInfoComponent mSquads[];
    /**
     * Read from PlayerInfo.getPlayerSquads(), the same source setCardsItems builds its cards from,
     * so index i in this array, in mLeftSelecteds and in the card row all refer to the same squad.
     */
    private Squad mPlayerSquads[];
    private SelectableCardSprite mLeftSelecteds[];
    private final ShadowText mResultText;
    /**
     * Holds Save and Show Battle; it is visible only while hideMenu has disabled the slots and the
     * card row.
     */
    private DrawContainer mButtons;
    private ExpandableTextButton mTestButton;
    private Battle mBattle;

    public CampaignBattleEditorScreen(Engine engine) {
        super(engine);

        addGrayBackground();

        addTopLeftBar();
        addTopRigthBar();

        addBottomBar();
        addOuterFrame();

        mPlayerSquadContainer = new ControllableDrawContainer(40, 2 * (engine.getHeight() / 3), engine.getWidth() - 80, engine.getHeight() / 3, DrawContainer.EMPTY_CONTAINER,
                drawProperties, engine, getLeftArrowName(), getRigthArrowName());
        mPlayerSquadContainer.setContentHorisontalAlign((short) 2);
        mPlayerSquadContainer.setScrollMode(2);
        addItem(mPlayerSquadContainer);

        initSquadInfo(engine);
        addItem(mSquads);

        mIconsContainer = addIconsContainer(250, 280);

        ExpandableTextButton menuButton = getBlueButton(mEngine, 160 * 2, 200, 160, 80, "Menu");
        addItem(menuButton);
        menuButton.setAction(new IAction() {
            @Override
            public void process() {
                // Toggles: while the card row is enabled this passes false, which locks editing
                // and shows the buttons; a second press restores editing and hides them.
                hideMenu(!mPlayerSquadContainer.isEnabled());
            }
        });

        mResultText = getText("", engine.getWidth() / 2, 30, 30);
        mResultText.alignCenter();
        addItem(mResultText);

        mButtons = new DrawContainer(0, 360, engine.getWidth(), 100, DrawContainer.EMPTY_CONTAINER, new DrawContainerProperties(4, 1, 8, 8, false));
        mButtons.setVisible(false);
        mButtons.setContentHorisontalAlign((short) 2);
        addItem(mButtons);

        ExpandableTextButton save = getBlueButton(mEngine, 0, 0, 100 * 2, 40 * 2, "Save");
        save.setAction(new IAction() {

            @Override
            public void process() {
                // Save does nothing until setBattle has supplied a battle.
                if (mBattle != null) {
                    ArrayList<Squad> temp = new ArrayList<Squad>();
                    for (int i = 0; i < mSquads.length; i++) {
                        Squad s = mSquads[i].getSquad();
                        // Only slots that hold something are kept, so the stored array is packed:
                        // with slots 0 and 2 filled the battle gets a two-element array, and on
                        // the next setBattle those squads land in slots 0 and 1.
                        if (s.containsSomethind()) {
                            temp.add(s);
                        }
                    }

                    mBattle.mSquads = temp.toArray(new Squad[temp.size()]);
                    // Saves all campaigns in the player's campaign data, then closes the menu by
                    // re-enabling editing.
                    PlayerInfo.getCampaignData(mEngine).saveCampaigns();
                    hideMenu(true);
                }
            }
        });

        ExpandableTextButton show = getBlueButton(mEngine, 0, 0, 100 * 2, 40 * 2, "Show Battle");
        show.setAction(showBattle);
        mButtons.setItems(new EngineDrawable[] {save, show});

        mTestButton = getBlueButton(mEngine, 160 * 2, 55 * 2, 160, 80, "Test");
        mTestButton.setAction(testSquads);
        addItem(mTestButton);
    }

    @Override
    public boolean isAddsEnabled() {
        return false;
    };

    /**
     * true enables the card row and slots and hides the Save/Show buttons; false does the reverse.
     */
    private void hideMenu(boolean isEnabled) {
        mPlayerSquadContainer.setEnabled(isEnabled);

        for (int i = 0; i < mSquads.length; i++) {
            mSquads[i].setEnabled(isEnabled);
        }

        mButtons.setVisible(!isEnabled);
    }

    @Override
    public void init(Engine engine, Context context) {
        super.init(engine, context);

        // Refreshes the player squads and empties the icon slots before the cards are rebuilt, so
        // no icon from an earlier visit stays selected.
        mPlayerSquads = PlayerInfo.getPlayerSquads();
        ArrayUtils.clearArray(mIcons);
        mLeftSelecteds = setCardsItems(mPlayerSquadContainer, mIcons);
    }

    @Override
    public void unloadView(Engine engine) {
        // Stops a running test and waits for its thread before unloading, so the loop no longer
        // uses the battleground or the result text once the screen is gone.
        cancelTestSquads.process();
        super.unloadView(engine);
    }

    /**
     * Prepares one battle: a new seed, then a new Squad built from each player squad whose card is
     * selected (matched by index), then one built from each non-null opponent slot, then
     * initiative for both sides.
     */
    private void initSquadsIntoBattle(Battleground screen) {
        screen.setSeed(getNewSeed());
        for (int i = 0; i < mLeftSelecteds.length; i++) {
            if (mLeftSelecteds[i].isSelected()) {
                Squad s = new Squad(mPlayerSquads[i]);
                screen.addPlayerSquad(s);
            }
        }

        for (int i = 0; i < mSquads.length; i++) {
            Squad squad = mSquads[i].getSquad();
            if (squad != null) {
                Squad s = new Squad(squad);
                screen.addOpponentSquad(s);
            }
        }

        screen.setPlayerInitiative(PlayerInfo.getPlayerInitiative());
        screen.setOpponentInitiative(PlayerInfo.getPlayerInitiative());
    }

    /**
     * Win counters for the player side (left) and the opponent side (right); both are reset at the
     * start of each Show Battle and each test run.
     */
    private int mLeftWin;
    private int mRigthWin;

    private void resetResult() {
        mLeftWin = 0;
        mRigthWin = 0;
    }

    private void setWinner(boolean result) {
        if(result) {
            mLeftWin++;
        } else {
            mRigthWin++;
        }
        // The text shows the total, then left and right wins: 3 left wins and 2 right wins give
        // "5. 3/2".
        mResultText.setText((mLeftWin + mRigthWin) + ". " + mLeftWin + "/" + mRigthWin);
    }

    private ControllableDrawContainer addIconsContainer(int x, int y) {
        int containerH = 65;
        int containerW = 150*2;

        final ControllableDrawContainer container = new ControllableDrawContainer(x, y, containerW, containerH, DrawContainer.EMPTY_CONTAINER, vsContainerDrawProperties,
                mEngine);
        // mIcons can hold null gaps after a card is deselected, and this container is set to leave
        // null content out of its alignment.
        container.setAlignIgnoreNullContent(true);
        addItem(container);

        return container;
    }

    private void initSquadInfo(Engine engine) {
        // Left slots sit at x 10 and right slots at half the width plus 75, so a width of 800 puts
        // them at 475; rows are at y 5 and a third of the height plus 10.
        int rigthX = engine.getWidth() / 2 + 75;

        int lowerY = engine.getHeight() / 3 + 10;

        int upperY = 5;
        mSquads = new SquadSmallInfoComponent[] {
                new SquadSmallInfoComponent(10, upperY, mEngine),
                new SquadSmallInfoComponent(rigthX, upperY, mEngine),

                new SquadSmallInfoComponent(10, lowerY, mEngine),
                new SquadSmallInfoComponent(rigthX, lowerY, mEngine), };
    }

    /**
     * Must be called before the screen is opened. All four slots are reset to empty squads first,
     * so a battle with fewer squads does not keep the squads of the battle edited before it.
     */
    public void setBattle(Battle battle) {
        mBattle = battle;
        mPlayerSquads = PlayerInfo.getPlayerSquads();
        mLeftSelecteds = setCardsItems(mPlayerSquadContainer, mIcons);

        for (int i = 0; i < 4; i++) {
            setSquadData(i, new Squad());
        }

        final int size = battle.mSquads.length;
        for (int i = 0; i < size; i++) {
            setSquadData(i, battle.mSquads[i]);
        }

    }

    /**
     * Each slot's action captures its index and squad. The editor is given that squad, and its
     * result rebinds the same slot with the returned squad and reopens this screen; the editor's
     * Delete returns an empty Squad, which clears the slot.
     */
    private void setSquadData(final int id, final Squad squad) {
        mSquads[id].setSquad(squad, new IAction() {

            @Override
            public void process() {
                final CampaignEditorEditSquadScreen screen = (CampaignEditorEditSquadScreen) getScreen(ScreenFactory.CAMPAIGN_EDITOR_EDIT_SQUAD_SCREEN);
                screen.setBackScreen(ScreenFactory.CAMPAIGN_BATTLE_EDITOR_SCREEN);

                screen.setSquad(squad);
                screen.setResultAction(new ResultAction() {

                    @Override
                    public void process() {
                        Squad makedSquad = (Squad) getResult();
                        setSquadData(id, makedSquad);
                        openScreen(ScreenFactory.CAMPAIGN_BATTLE_EDITOR_SCREEN);
                    }
                });

                openScreen(screen);
            }
        });
    }

    private final IAction showBattle = new IAction() {

        @Override
        public void process() {
            // At least one player card must be selected before a battle can be shown.
            if (ArrayUtils.getItemsCount(mIcons) > 0) {
                // A running test is stopped first because it drives the same battleground screen.
                cancelTestSquads.process();

                final Battleground screen = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
                initSquadsIntoBattle(screen);
                screen.setResultAction(new ResultAction() {

                    @Override
                    public void process() {
                        resetResult();
                        // Counters are reset before recording, so the text reads "1. 1/0" when the
                        // result is Boolean true and "1. 0/1" for any other result.
                        setWinner(Boolean.TRUE.equals(getResult()));
                        openScreen(ScreenFactory.CAMPAIGN_BATTLE_EDITOR_SCREEN);
                    }
                });

                openScreen(screen);
            }
        }
    };

    /**
     * Written on the UI thread and read in the test thread's loop condition, so volatile makes a
     * cleared flag visible to the loop.
     */
    private volatile boolean mProcessCalculation;

    private Thread mTestThread;

    private final IAction cancelTestSquads = new IAction() {

        @Override
        public void process() {
            // The loop ends after its current iteration, which this waits for, and the button
            // reverts to starting a new test.
            mProcessCalculation = false;
            if (mTestThread != null) {
                try {
                    mTestThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt status that join consumed.
                    Thread.currentThread().interrupt();
                }
                // Cleared so the next Test press starts a fresh thread and a later cancel has
                // nothing to join.
                mTestThread = null;
            }

            setExpandableButtonText(mTestButton, "Test");
            mTestButton.setAction(testSquads);
        }
    };

    private final IAction testSquads = new IAction() {

        @Override
        public void process() {
            // The flag check stops a second thread from starting while one runs, and a test also
            // needs at least one selected player card.
            if (!mProcessCalculation && ArrayUtils.getItemsCount(mIcons) > 0) {
                setExpandableButtonText(mTestButton, "Stop");
                mTestButton.setAction(cancelTestSquads);

                // Set before the thread starts so the loop's first check sees true.
                mProcessCalculation = true;
                resetResult();

                final Battleground screen = (Battleground) getScreen(ScreenFactory.BATTLEGROUND_SCREEN);
                // Simulates battles repeatedly in the background until stopped
                mTestThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Each pass rebuilds the squads into the same battleground, records its
                        // result and sleeps 10 ms; an interrupt during the sleep is swallowed, so
                        // only the flag ends the loop.
                        while (mProcessCalculation) {
                            initSquadsIntoBattle(screen);
                            setWinner(screen.getBattleResult());
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {

                            }
                        }
                    }
                });
                mTestThread.start();
            }
        }
    };

    /**
     * Scale used for the player's cards in the bottom row.
     */
    private float scaleIndex = 0.4f;
    /**
     * Four icon slots, one per selected player squad; the count of non-null entries caps selection
     * at four and decides whether battles can start.
     */
    private final EngineDrawable[] mIcons = new EngineDrawable[4];

    private SelectableCardSprite[] setCardsItems(ControllableDrawContainer c, final EngineDrawable[] icons) {
        SelectableCardSprite[] collectHeroItems = collectHeroItems(PlayerInfo.getPlayerSquads(), scaleIndex);

        EngineDrawable[] warpToDrawable = warpToDrawable(collectHeroItems, c, icons);

        c.setItems(warpToDrawable);

        return collectHeroItems;
    }

    private EngineDrawable[] warpToDrawable(final SelectableCardSprite[] items, final ControllableDrawContainer c, final EngineDrawable[] icons) {
        EngineDrawable[] drawable = new EngineDrawable[items.length];
        for (int i = 0; i < items.length; i++) {
            final SelectableCardSprite item = items[i];
            drawable[i] = new EngineDrawableActionWrapper(item, new IAction() {
                private float iconsScale = 0.5f;

                @Override
                public void process() {
                    // The container reports which card was tapped last, and that index picks the
                    // matching player squad.
                    int id = c.getLastProcessedItemId();
                    final Squad s = mPlayerSquads[id];
                    int race = s.getHero().getRace();
                    final Sprite squadIcon = getSquadIcon(race);
                    squadIcon.setScaleIndex(iconsScale);

                    if (!item.isSelected()) {
                        // A tap on an unselected card while four icons are already placed changes
                        // nothing.
                        if (ArrayUtils.getItemsCount(icons) < 4) {
                            ArrayUtils.replaceFirstNullInArray(icons, squadIcon);
                            item.inverseSelected();
                        }
                    } else {
                        ArrayUtils.removeFromArray(icons, squadIcon);
                        item.inverseSelected();
                    }
                    // The icons container is refilled from the array after every tap so it matches
                    // the current selection.
                    mIconsContainer.setItems(icons);
                }
            });
        }

        return drawable;
    }
}
