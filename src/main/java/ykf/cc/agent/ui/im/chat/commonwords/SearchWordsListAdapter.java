/*
 * Binds matched phrases into rows and colours every occurrence of the search query within each
 * row's text. setSpecifiedTextsColor first collects the start offset of each non-overlapping
 * occurrence, then applies one colour span per offset over a SpannableStringBuilder of the full
 * text.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.message.response.CommonWords;
import ykf.cc.agent.ui.databinding.KfItemKnowledgeLayoutBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;

public class SearchWordsListAdapter extends BaseRecycleAdapter<CommonWords, BaseViewHolder<KfItemKnowledgeLayoutBinding>> {

    /**
     * Highlight colour in ARGB form, parsed once per adapter.
     */
    private final int searchTextColor = Color.parseColor("#FF2B72FE");
    private final String searchText;

    public SearchWordsListAdapter(List<CommonWords> data, String searchText) {
        super(data);
        this.searchText = searchText;
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemKnowledgeLayoutBinding> createViewHolder(ViewGroup viewGroup) {
        return new BaseViewHolder<>(KfItemKnowledgeLayoutBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemKnowledgeLayoutBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        CommonWords data = getData(position);
        holder.binding.tvContent.setText(setSpecifiedTextsColor(data.content, searchText));
    }

    public SpannableStringBuilder setSpecifiedTextsColor(String text, String specifiedTexts) {

        List<Integer> sTextsStartList = new ArrayList<>();
        int sTextLength = specifiedTexts.length();
        String restText = text;
        int lengthFront = 0;//记录被找出后前面的字段的长度
        int start = -1;
        do {
            // indexOf works on the remaining text, so adding lengthFront turns the offset into one
            // within the full text. For "abcab" and "ab", the starts are 0 and then 1 + 2 = 3.
            start = restText.indexOf(specifiedTexts);
            if (start != -1){
                start = start + lengthFront;
                sTextsStartList.add(start);
                lengthFront = start + sTextLength;
                // The cut is taken from the full text at an absolute offset, so matches never
                // overlap: "aaa" with "aa" yields only offset 0.
                restText = text.substring(lengthFront);
            }
        } while (start != -1);

        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        for (Integer i : sTextsStartList) {
            // Each span covers exactly one match, [i, i + length), and exclusive bounds keep text
            // inserted at either edge uncoloured.
            styledText.setSpan(new ForegroundColorSpan(searchTextColor), i, i + sTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

}
