/*
 * Lets the player move cards from a given collection into a new selection. The upper container
 * lists the available cards, filtered by rarity, race and type, and the lower one lists the picked
 * cards. Tapping a card moves one copy between the two collections and rebuilds the container
 * whose list changed. setContent must run before use because it creates the selection, and the Ok
 * button passes that selection on as the screen's result data.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;

import com.telrilin.badblood.Engine;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.CollectableCard;
import com.telrilin.cardgame.drawable.card.CollectableCardSprite;
import com.telrilin.cardgame.drawable.screens.control.CardsFilterControl;
import com.telrilin.cardgame.player.CardsCollection;
import com.telrilin.data.ICardType;
import com.telrilin.data.IRaceType;
import com.telrilin.data.IRarity;
import com.telrilin.engine.action.EngineDrawableActionWrapper;
import com.telrilin.engine.action.IAction;
import com.telrilin.engine.drawable.EngineDrawable;
import com.telrilin.engine.drawable.container.ControllableDrawContainer;
import com.telrilin.engine.drawable.container.DrawContainer;
import com.telrilin.engine.drawable.container.DrawContainerProperties;

import java.util.ArrayList;
import java.util.List;

public class MultipleCardsSelectionScreen extends BattleCardAbstractScreen {

	/**
	 * Layout for the lower, selected-cards container.
	 */
	private static final DrawContainerProperties drawProperties = new DrawContainerProperties(1, 7, 5, 5, false);
	/**
	 * Layout for the upper, available-cards container.
	 */
	private static final DrawContainerProperties drawContainerProperties = new DrawContainerProperties(1, 4, 6, 8, false);

	private CardsCollection mPlayerAvailableCards;
	private CardsCollection mSelectedCollection;
	/**
	 * Sprite scale on the selected side; available cards use 0.7.
	 */
	private float selectedCardsscaleIndex = 0.4f;
	/**
	 * Scratch list shared by both item builders; each build clears it first and returns its
	 * contents as a new array, so no container holds this list.
	 */
	ArrayList<EngineDrawable> temp = new ArrayList<EngineDrawable>();
	private ControllableDrawContainer mSelectedCardsContainer;
	private ControllableDrawContainer mCardContainer;
	private Object mSaveButton;
	private CardsFilterControl mCardsFilterControl;	
	


	@Override
	public boolean isAddsEnabled() {		
		return false;
	}
	
	public MultipleCardsSelectionScreen(Engine e) {
		super(e);
		addBackground();
		addTopLeftBar();
		addTopRigthBar();
		addBottomBar();
		addOuterFrame();

		// Bottom third of the screen, raised by 20: for a height of 480, y = 480 / 3 * 2 - 20 =
		// 300 and the height is 160.
		mSelectedCardsContainer = new ControllableDrawContainer(40, e.getHeight() / 3 * 2 - 20, e.getWidth() - 80, e.getHeight() / 3,
				DrawContainer.EMPTY_CONTAINER, drawProperties, e, getLeftArrowName(), getRigthArrowName());
		mSelectedCardsContainer.setContentHorisontalAlign((short) 2);
		mSelectedCardsContainer.setScrollMode(2);
		mSelectedCardsContainer.setAlignIgnoreNullContent(true);
		addItem(mSelectedCardsContainer);

		// Upper band across the full width, from y 70 and 266 high.
		mCardContainer = new ControllableDrawContainer(0, 70, e.getWidth(), 266,  DrawContainer.EMPTY_CONTAINER, drawContainerProperties, e,
				getLeftArrowName(), getRigthArrowName());
		
		mCardContainer.setArrowYOffset(-17);
		mCardContainer.setArrowOffsetFromContainer(19);
		mCardContainer.setScrollMode(2);
		mCardContainer.setContentHorisontalAlign((short) 2);
		mCardContainer.setAlignIgnoreNullContent(true);
		addItem(mCardContainer);

		// Buttons sit 57 above the bottom edge; Ok is right-aligned with a 10 margin.
		final int y = e.getHeight() - 67 + 10;
		final int buttonW = 125;
		final int buttonH = 55;
		final int offsetRigthX = 10;
		mSaveButton = addGreenButton(e.getWidth() - buttonW - offsetRigthX, y, buttonW, buttonH, "Ok", new IAction() {
			@Override
			public void process() {
				// Passes the live selection collection itself, then empties the scratch list.
				passScreenResultData(MultipleCardsSelectionScreen.this.mSelectedCollection);
				temp.clear();
			}
		});
		
		mCardsFilterControl = new CardsFilterControl(mEngine, this, 20, false, false, true);
		// A filter change rebuilds only the available container, because the selected list is
		// never filtered.
		mCardsFilterControl.setUpdateAction( new IAction() {			
			@Override
			public void process() {
				mCardContainer.setItems(getTakeItems(mPlayerAvailableCards, mSelectedCollection, mCardContainer, mSelectedCardsContainer, 0.7f, selectedCardsscaleIndex));								
			}
		});
	}

	@Override
	public void init(Engine e, Context context) {		
		super.init(e, context);
	}

	/**
	 * Will make DrawContainer item stuff from CardsCollection. Those gameCards will be added to two DrawContainer
	 * 
	 * @param takeFrom
	 * @param addInto
	 * @param take
	 * @param add
	 * @param takeScale
	 * @param addScale
	 */
	protected void wrapToGameCards(final CardsCollection takeFrom,final CardsCollection addInto, final DrawContainer take, final DrawContainer add, final float takeScale, final float addScale) {						
		take.setItems( getTakeItems(takeFrom, addInto, take, add, takeScale, addScale));
		add.setItems( getAddItems(takeFrom, addInto, take, add, takeScale, addScale));	
	}

	/**
	 * Sorts takeFrom in place, then wraps each card that is in the collection and passes all three
	 * filters, with a tap action that moves it into addInto. With no available cards it returns
	 * EMPTY_CONTAINER; if cards exist but all are filtered out, it returns a zero-length array.
	 */
	private EngineDrawable[] getTakeItems(final CardsCollection takeFrom,final CardsCollection addInto, final DrawContainer take, final DrawContainer add, final float takeScale, final float addScale) {
		final int size = takeFrom.getAvailableUniqueCardsCount();
		if (size == 0) {
			return DrawContainer.EMPTY_CONTAINER;
		}				
		takeFrom.sort();
		temp.clear();
		
		List<CollectableCard> collection = takeFrom.getCollection();
		final int size2 = collection.size();
		for (int i = 0, j = 0; i < size2; i++) {
			CollectableCard c = collection.get(i);
			if (c.isCardInCollection()) { 				
				Card card = c.getCard();				
				
				if (!IRarity.Filter.match(mCardsFilterControl.getRarityFilter(), card)) continue; 
				if (!IRaceType.Filter.match(mCardsFilterControl.getRaceFilter(), card)) continue;
				if (!ICardType.Filter.match(mCardsFilterControl.getTypeFilter(), card)) continue;
				
				CollectableCardSprite item = new CollectableCardSprite(c, mEngine);					 
				item.setScaleIndex(takeScale);								
				
				temp.add(new EngineDrawableActionWrapper(item, getCardAction(c, takeFrom, addInto, take, add, takeScale, addScale, false)));
							
				j++; 
			}
		}				
		return temp.toArray(new EngineDrawable[temp.size()]);							
	}
	
	/**
	 * Builds the selected side like getTakeItems, but without filters and with tap actions that
	 * move cards back.
	 */
	private EngineDrawable[] getAddItems(final CardsCollection takeFrom,final CardsCollection addInto, final DrawContainer take, final DrawContainer add, final float takeScale, final float addScale) {
		final int size = addInto.getAvailableUniqueCardsCount();
		if (size == 0) {
			return DrawContainer.EMPTY_CONTAINER;
		}				
		temp.clear();
		addInto.sort();
		List<CollectableCard> collection = addInto.getCollection();
		final int size2 = collection.size();
		for (int i = 0, j = 0; i < size2; i++) {
			CollectableCard c = collection.get(i);
			if (c.isCardInCollection()) { 								
				CollectableCardSprite item = new CollectableCardSprite(c, mEngine);					 
				item.setScaleIndex(addScale);								
				
				// A tap on a selected card moves it from addInto back to takeFrom; each container
				// is still rebuilt its own way, so the filter applies to takeFrom only.
				temp.add(new EngineDrawableActionWrapper(item, getCardAction(c, takeFrom, addInto, take, add, takeScale, addScale, true)));
							
				j++; 
			}
		}				
		return temp.toArray(new EngineDrawable[temp.size()]);
		
	}
	
	/**
	 * Moves one copy of the card from takeFrom to addInto, or the other way when back is true;
	 * nothing changes if takeCard fails. Each container is rebuilt only when its collection's
	 * available unique count differs from the value read before the move, so a move that leaves
	 * the source count unchanged rebuilds at most the destination side.
	 */
	private IAction getCardAction(final CollectableCard c, final CardsCollection takeFrom, final CardsCollection addInto, final DrawContainer take, final DrawContainer add, final float takeScale, final float addScale, final boolean back) {
		return new IAction() {
			@Override
			public void process() {					
				final Card card = c.getCard();					
				final int takeCount = takeFrom.getAvailableUniqueCardsCount();
				final int addCount = addInto.getAvailableUniqueCardsCount();
				
				if ((back ? addInto : takeFrom).takeCard(card)) {
					(back ? takeFrom : addInto).addCard(card);
					
					if (takeCount != takeFrom.getAvailableUniqueCardsCount()) { 
						take.setItems(getTakeItems(takeFrom, addInto, take, add, takeScale, addScale));						
					}
					
					if (addCount != addInto.getAvailableUniqueCardsCount()) { 
						add.setItems(getAddItems(takeFrom, addInto, take, add, takeScale, addScale));
					}						
				}
			}
		};
	}		
	
	/**
	 * Starts a new empty selection on every call and drops any earlier one; the given collection
	 * is used as is, so moves call takeCard and addCard on the caller's object.
	 */
	public void setContent(CardsCollection playerAvailableCards) {
		mSelectedCollection = new CardsCollection();
		mPlayerAvailableCards = playerAvailableCards;
		wrapToGameCards(playerAvailableCards, mSelectedCollection, mCardContainer, mSelectedCardsContainer, 0.7f, selectedCardsscaleIndex);
	}
}
