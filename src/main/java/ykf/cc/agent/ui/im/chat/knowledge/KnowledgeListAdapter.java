/*
 * Binds knowledge search answers into list rows. Image answers (type 0) and rich-text answers
 * (type 2) show a fixed label instead of their content, and any other type shows the answer text.
 * For text answers with a non-empty searchText, setSpecifiedTextsColor colours every
 * non-overlapping occurrence of that term with one highlight colour.
 */
package ykf.cc.agent.ui.im.chat.knowledge;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.bean.message.response.SearchAnswer;
import ykf.cc.agent.ui.databinding.KfItemKnowledgeLayoutBinding;
import ykf.cc.agent.ui.recycleview.BaseRecycleAdapter;
import ykf.cc.agent.ui.recycleview.BaseViewHolder;

public class KnowledgeListAdapter extends BaseRecycleAdapter<SearchAnswer, BaseViewHolder<KfItemKnowledgeLayoutBinding>> {

    public KnowledgeListAdapter(List<SearchAnswer> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder<KfItemKnowledgeLayoutBinding> createViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(KfItemKnowledgeLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<KfItemKnowledgeLayoutBinding> holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchAnswer data = getData(position);
        if (data.answerType == 0) {
            holder.binding.tvContent.setText("[图片类型结果]");
        } else if (data.answerType == 2) {
            holder.binding.tvContent.setText("[富文本类型结果]");
        } else {
            // Without a search term the answer is shown unhighlighted.
            holder.binding.tvContent.setText(TextUtils.isEmpty(data.searchText) ? data.answer : setSpecifiedTextsColor(data.answer, data.searchText));
        }
    }

    /**
     * Parsed once per adapter and shared by every highlight span it creates.
     */
    private final int searchTextColor = Color.parseColor("#FF2B72FE");

    /**
     * 设置指定的字符串颜色
     *
     * @param textContent    原始文本内容
     * @param specifiedTexts 要修改为其他颜色的文本内容
     */
    public SpannableStringBuilder setSpecifiedTextsColor(String textContent, String specifiedTexts) {
        int sTextLength = specifiedTexts.length(); //查询字符串的长度

        List<Integer> sTextsStartList = new ArrayList<>();
        int indexOf;
        int lengthFront = 0; //查询到的指定文本的前面的文本长度
        String subStr = textContent;
        // Searches the remaining tail on each pass and converts the hit back to an index in the
        // full text. For text "abab" and term "ab": p=0 gives index 0 and lengthFront 2; the tail
        // "ab" gives p=0, index 2 and lengthFront 4; the empty tail ends the loop with starts [0,
        // 2]. Because the search resumes after each match, "aaa" with term "aa" yields only [0].
        do {
            int p = subStr.indexOf(specifiedTexts);
            if (p != -1) {
                indexOf = p + lengthFront;
                sTextsStartList.add(indexOf);
                lengthFront = indexOf + sTextLength;
                subStr = textContent.substring(lengthFront);
            } else {
                indexOf = -1;
            }
        } while (indexOf != -1);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(textContent);

        // Each start gets its own span the length of the term; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncoloured.
        for (Integer summaryStartIndex : sTextsStartList) {
            spannableString.setSpan(new ForegroundColorSpan(searchTextColor), summaryStartIndex,
                    summaryStartIndex + sTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
