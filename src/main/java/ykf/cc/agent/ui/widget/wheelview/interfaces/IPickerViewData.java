/*
 * Supplies the text shown for an item in a picker.
 */
package ykf.cc.agent.ui.widget.wheelview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
