/*
 * Holds the fixed dance orders of both families and tells which one is selected, reading the
 * family flag and each family's chosen index from the shared preferences. Both lists are filled
 * once in the constructor, and every lookup then picks the list that matches the current ballroom
 * setting, so switching families needs no rebuild. Selecting an order stores its index and
 * refreshes the main screen's total time and play button count.
 */
package de.kk.made4dancers.main;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DanceOrderList {
	/**
	 * Kept only to look up the play button's string resource in selectOrder.
	 */
	Context context = null;

	/**
	 * Untyped lists of DanceOrderItem, so each read casts the element.
	 */
	private List ballroomOrders = new ArrayList();
	private List latinOrders = new ArrayList();

	/**
	 * Each item reads the style arrays from Settings while it is built, so the preferences must be
	 * loaded before this constructor runs. Single-style orders carry empty labels.
	 */
	public DanceOrderList(Context context) {
		this.context = context;

		ballroomOrders.clear();
		ballroomOrders.add(new DanceOrderItem("WDSF, e.g. GER (BAS)", new int[] {0, 1, 2, 3, 4}));
		ballroomOrders.add(new DanceOrderItem("e.g. GER (C)", new int[] {0, 1, 3, 4}));
		ballroomOrders.add(new DanceOrderItem("e.g. GER (D)", new int[] {0, 1, 4}));
		ballroomOrders.add(new DanceOrderItem("e.g. AUT (D)", new int[] {0, 1, 2, 4}));
		ballroomOrders.add(new DanceOrderItem("", new int[] {0}));
		ballroomOrders.add(new DanceOrderItem("", new int[] {1}));
		ballroomOrders.add(new DanceOrderItem("", new int[] {2}));
		ballroomOrders.add(new DanceOrderItem("", new int[] {3}));
		ballroomOrders.add(new DanceOrderItem("", new int[] {4}));
		// Mixed orders alternate families: 0, 5, 1, 6 means the first current-family style, then
		// the first other-family style, and so on.
		ballroomOrders.add(new DanceOrderItem("mixed", new int[] {0, 5, 1, 6, 2, 7, 3, 8, 4, 9}));

		latinOrders.clear();
		latinOrders.add(new DanceOrderItem("e.g. GER (BAS)", new int[] {0, 1, 2, 3, 4}));
		latinOrders.add(new DanceOrderItem("WDC", new int[] {1, 0, 2, 3, 4}));
		latinOrders.add(new DanceOrderItem("e.g. GER (C)", new int[] {0, 1, 2, 4}));
		latinOrders.add(new DanceOrderItem("e.g. GER (D)", new int[] {1, 2, 4}));
		latinOrders.add(new DanceOrderItem("", new int[] {0}));
		latinOrders.add(new DanceOrderItem("", new int[] {1}));
		latinOrders.add(new DanceOrderItem("", new int[] {2}));
		latinOrders.add(new DanceOrderItem("", new int[] {3}));
		latinOrders.add(new DanceOrderItem("", new int[] {4}));
		latinOrders.add(new DanceOrderItem("mixed", new int[] {0, 5, 1, 6, 2, 7, 3, 8, 4, 9}));
	}

	private List getActiveOrders()
	{
		// The flag is read again on every call, so results follow the most recently stored family.
		return Settings.getBooleanSetting(Settings.ballroomSettingKey) ? ballroomOrders : latinOrders;
	}

	public int getOrderCount() {
		return getActiveOrders().size();
	}

	/**
	 * The index is stored only under the current family's key, so each family keeps its own
	 * choice.
	 */
	public void selectOrder(int selectedItem) {
		if (Settings.getBooleanSetting(Settings.ballroomSettingKey)) {
			Settings.preferencesEditor.putInt(Settings.ballroomOrderKey, selectedItem);
		}
		else {
			Settings.preferencesEditor.putInt(Settings.latinOrderKey, selectedItem);
		}
		Settings.preferencesEditor.commit();
		
		Made4Dancers.updateTotalTime();
		// The play label is formatted with the style count of the newly current order, e.g. 4 for
		// a four-dance order.
		Made4Dancers.playButton.setText(String.format(context.getString(R.string.play),
				getCurrentOrder().getStyleCount()));
	}

	/**
	 * Unlike getCurrentOrder, this returns the stored index as it is, without clamping it to the
	 * list size.
	 */
	public int getSelectedOrderIndex() {
		return Settings.getBooleanSetting(Settings.ballroomSettingKey) ? 
				Settings.getIntSetting(Settings.ballroomOrderKey) :
				Settings.getIntSetting(Settings.latinOrderKey);
	}

	public DanceOrderItem getOrderAt(int i) {
		return (DanceOrderItem)getActiveOrders().get(i);
	}

	/**
	 * Indices below 5 address the current family; higher ones address the other family after
	 * subtracting 5, e.g. 7 gives its third style.
	 */
	public DanceStyle getDanceStyleAt(int i) {
		DanceOrderItem order = getCurrentOrder();
		int styleIndex = order.getStyleIndices()[i];
		
		if (styleIndex < 5) {
			return Settings.getCurrentDanceStyles()[styleIndex];
		}
		else {
			return Settings.getOtherDanceStyles()[styleIndex - 5];
		}
	}

	public DanceOrderItem getCurrentOrder() {
		int selectedOrder = Settings.getBooleanSetting(Settings.ballroomSettingKey) ?
				Settings.getIntSetting(Settings.ballroomOrderKey) :
				Settings.getIntSetting(Settings.latinOrderKey);
		
		// A stored index past the end is clamped to the last entry, e.g. 12 with ten orders gives
		// 9, which is the mixed order.
		if (selectedOrder >= getActiveOrders().size()) {
			selectedOrder = getActiveOrders().size() - 1;
		}
		
		return (DanceOrderItem)getActiveOrders().get(selectedOrder);
	}

	/**
	 * Only the mixed orders have ten styles in both lists, so a count of ten identifies one.
	 */
	public boolean isMixedOrder() {
		return getCurrentOrder().getStyleCount() == 10;
	}
}
