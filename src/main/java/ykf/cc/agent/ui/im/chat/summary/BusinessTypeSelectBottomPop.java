/*
 * Cascading picker for a tree of business types stored as a map from parent id to child list, with
 * key 0 holding the top level. selectTypeList is the chosen path from the top down, and
 * layoutContainer redraws it as a breadcrumb row and points the list at the next level to show.
 * Picking a type that has its own entry in typeMap goes one level deeper; picking one without an
 * entry (a leaf) joins the path names with "/", passes the result to the listener and dismisses.
 * Clicking a breadcrumb entry drops that entry and everything after it, so the user can choose
 * again at that level.
 */
package ykf.cc.agent.ui.im.chat.summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import ykf.cc.agent.lib.bean.message.response.BusinessType;
import ykf.cc.agent.ui.utils.PreventQuickClicksListener;
import ykf.cc.dimens.R;

@SuppressLint("ViewConstructor")
public class BusinessTypeSelectBottomPop extends BottomPopupView {

    private ImageView ivClose;
    private LinearLayout llTypeContainer;
    private RecyclerView rcyType;

    /**
     * typeMap.get(0) must be non-null, since onCreate iterates it and binds it without checks.
     */
    private LinkedHashMap<Integer, ArrayList<BusinessType>> typeMap;

    private final ArrayList<BusinessType> selectTypeList = new ArrayList<>();
    private final int textSize;
    private BusinessTypeAdapter adapter;
    private OnTypeSelectListener listener;

    public BusinessTypeSelectBottomPop(@NonNull Context context, LinkedHashMap<Integer, ArrayList<BusinessType>> typeMap) {
        super(context);
        this.typeMap = typeMap;
        textSize = context.getResources().getDimensionPixelSize(R.dimen.dp14);
    }

    @Override
    protected int getImplLayoutId() {
        return ykf.cc.agent.ui.R.layout.kf_pop_business_type_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ivClose = findViewById(ykf.cc.agent.ui.R.id.iv_close);
        llTypeContainer = findViewById(ykf.cc.agent.ui.R.id.ll_type_container);
        rcyType = findViewById(ykf.cc.agent.ui.R.id.rcy_type);

        ivClose.setOnClickListener(new PreventQuickClicksListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        rcyType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Seeds the path with the first top-level type already flagged selected, if any; deeper
        // preselected levels are not restored.
        ArrayList<BusinessType> businessTypes = typeMap.get(0);
        for (BusinessType businessType : businessTypes) {
            if (businessType.isSelected) {
                selectTypeList.clear();
                selectTypeList.add(businessType);
                break;
            }
        }

        adapter = new BusinessTypeAdapter(typeMap.get(0));
        rcyType.setAdapter(adapter);

        // On this first call the adapter keeps the top-level list it was built with, even when the
        // seeded type has children.
        layoutContainer(true);

        // Example: path [A(id 1, parent 0), B(id 5, parent 1)], user picks C(id 6, parent 1):
        // removeAllLast drops B as C's sibling, C is appended, giving [A, C], and if typeMap has
        // no key 6 the listener gets "A/C".
        adapter.setOnItemSelectListener(selectedType -> {
            if (!isContains(selectedType)) {
                removeAllLast(selectedType);
                selectTypeList.add(selectedType);
            }
            layoutContainer(false);
            if (!typeMap.containsKey(selectedType.id)) {
                if (listener != null) {
                    listener.onTypeSelect(getTypeString(selectTypeList));
                }
                dismiss();
            }
        });
    }

    /**
     * Example: [A, B] gives "A/B", and an empty path gives an empty string after the
     * trailing-slash check is skipped.
     */
    private String getTypeString(ArrayList<BusinessType> selectTypeList) {
        StringBuilder typeStr = new StringBuilder("");
        for (BusinessType businessType: selectTypeList) {
            typeStr.append(businessType.content.trim()).append("/");
        }
        if (typeStr.toString().endsWith("/")) {
            return typeStr.substring(0,typeStr.length() - 1);
        }
        return typeStr.toString();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void layoutContainer(boolean isFirst) {
        int size = selectTypeList.size();
        llTypeContainer.removeAllViews();

        boolean isLastNeedData = false;

        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            BusinessType businessType = selectTypeList.get(i);
            if (i == size - 1) {
                isLastNeedData = typeMap.containsKey(businessType.id);
                if (isLastNeedData) {
                    textView.setText(businessType.content.trim() + " / ");
                } else {
                    textView.setText(businessType.content.trim());
                }
            } else {
                textView.setText(businessType.content.trim() + " / ");
            }
            textView.setTextColor(getContext().getResources().getColor(ykf.cc.agent.ui.R.color.color_ff666666, null));
            textView.setTag(businessType);
            llTypeContainer.addView(textView, params);
            textView.setOnClickListener(new PreventQuickClicksListener() {
                @Override
                public void onThrottledClick(View v) {
                    boolean removed = removeAllLast((BusinessType) v.getTag());
                    if (removed) {
                        layoutContainer(false);
                    }
                }
            });
        }

        // The prompt in main_color marks that a further level is still expected: the path is
        // empty, or its last type has children.
        if (isLastNeedData || selectTypeList.size() == 0) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText("请选择");
            textView.setTextColor(getContext().getResources().getColor(ykf.cc.agent.ui.R.color.main_color, null));
            llTypeContainer.addView(textView, params);
        }
        // The list shows the children of the last type when it has any, and otherwise that type's
        // siblings through its parentId; an empty path falls back to the top level.
        if (!isFirst) {
            if (selectTypeList.isEmpty()) {
                adapter.setData(typeMap.get(0));
            } else {
                BusinessType currentMaxBusinessType = selectTypeList.get(selectTypeList.size() - 1);
                if (isLastNeedData) {
                    adapter.setData(typeMap.get(currentMaxBusinessType.id));
                } else {
                    adapter.setData(typeMap.get(currentMaxBusinessType.parentId));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    // Removes the first sibling or child of the given type and every selection after it
    private boolean removeAllLast(BusinessType businessType) {
        // Matching on parentId covers both picking a sibling at the same level and clicking a
        // breadcrumb entry (which matches itself); matching next.parentId to the given id catches
        // its direct child. Once one entry matches, every later entry is removed too, and all
        // removed entries are unflagged.
        Iterator<BusinessType> iterator = selectTypeList.iterator();
        boolean isDeleted = false;
        while (iterator.hasNext()) {
            BusinessType next = iterator.next();
            if (isDeleted || next.parentId == businessType.parentId ||
                    (next.parentId == businessType.id)) {
                next.isSelected = false;
                iterator.remove();
                isDeleted = true;
            }
        }
        return isDeleted;
    }

    /**
     * Compares ids only, so picking a type already in the path leaves the path unchanged and just
     * redraws it.
     */
    private boolean isContains(@NonNull BusinessType businessType) {
        for (BusinessType type : selectTypeList) {
            if (type.id == businessType.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getMaxHeight() {
        // Max and actual height are the same dp360 value, so the popup opens at a fixed height.
        return getContext().getResources().getDimensionPixelSize(R.dimen.dp360);
    }

    @Override
    protected int getPopupHeight() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.dp360);
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTypeSelectListener {
        void onTypeSelect(String selectType);
    }
}
