/*
 * Builds the cells of a grid of input actions, one icon and title for each InputMoreActionUnit,
 * and stores each binding as its root view's tag so that recycled cells skip inflation.
 */
package ykf.cc.agent.ui.im.chat.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.ui.databinding.KfChatInputLayoutActoinBinding;
import ykf.cc.agent.ui.im.chat.InputMoreActionUnit;

/**
 * 更多面板的功能项: one icon with its title per cell. Clicks are handled by the grid's owner.
 */
public class ActionsGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null after construction, because setInputMoreList replaces null with an empty list, so
     * a null argument gives getCount 0 rather than a crash.
     */
    private List<InputMoreActionUnit> mInputMoreList;

    public ActionsGridViewAdapter(Context context, List<InputMoreActionUnit> inputMoreList) {
        this.mContext = context;
        setInputMoreList(inputMoreList);
    }

    /**
     * Keeps the given list itself; the caller calls notifyDataSetChanged.
     */
    public void setInputMoreList(List<InputMoreActionUnit> inputMoreList) {
        this.mInputMoreList = inputMoreList == null ? new ArrayList<>() : inputMoreList;
    }

    @Override
    public int getCount() {
        return mInputMoreList.size();
    }

    @Override
    public InputMoreActionUnit getItem(int position) {
        return mInputMoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KfChatInputLayoutActoinBinding binding;
        if (convertView == null) {
            binding = KfChatInputLayoutActoinBinding.inflate(LayoutInflater.from(mContext), parent, false);
            // The tag ties the root view to its binding so the else branch can reuse it when the
            // view is recycled.
            binding.getRoot().setTag(binding);
        } else {
            // The cast assumes every convertView came from this adapter with its binding tag set
            // above.
            binding = (KfChatInputLayoutActoinBinding) convertView.getTag();
        }
        InputMoreActionUnit unit = getItem(position);
        binding.ivIcon.setImageResource(unit.getIconResId());
        // The title is passed as an int, so the TextView resolves it as a string resource id.
        binding.tvName.setText(unit.getTitleId());
        return binding.getRoot();
    }
}
