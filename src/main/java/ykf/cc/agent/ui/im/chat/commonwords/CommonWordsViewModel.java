/*
 * Holds a chat screen's common phrases and answers text searches over them. getCommonWords loads a
 * phrase tree, splits its top-level entries by type into public and personal lists, and flattens
 * the whole tree into allWords. setAllWords replaces allWords directly. getSearchWords filters
 * allWords by substring; when allWords is empty it first fetches a flat list, then posts the query
 * and its matches through searchWords. isLoading and loadingResult report load progress and
 * outcome via postValue.
 */
package ykf.cc.agent.ui.im.chat.commonwords;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.bean.message.response.CommonWords;
import ykf.cc.agent.lib.callback.IResultDataCallBack;
import ykf.cc.agent.lib.utils.Event;

public class CommonWordsViewModel extends ViewModel {

    /**
     * Posted true only by getCommonWords with puRefresh set, and posted false in every load
     * callback.
     */
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingResult = new MutableLiveData<>();
    private final ArrayList<CommonWords> publicWords = new ArrayList<>();
    private final ArrayList<CommonWords> personalWords = new ArrayList<>();
    /**
     * Every node of the phrase tree, parents and descendants alike, which is the set searches
     * scan.
     */
    private final ArrayList<CommonWords> allWords = new ArrayList<>();
    public MutableLiveData<Event<String>> wordsDetailEvent = new MutableLiveData<>();
    public MutableLiveData<Event<Pair<String, ArrayList<CommonWords>>>> searchWords = new MutableLiveData<>();

    /**
     * puRefresh only decides whether a loading state is posted; the fetch runs either way.
     */
    public void getCommonWords(boolean puRefresh) {
        if (puRefresh) {
            isLoading.postValue(true);
        }
        YkfAgent.getInstance().getTreeCommonWords(null, new IResultDataCallBack<ArrayList<CommonWords>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<CommonWords> result) {
                isLoading.postValue(false);
                // The lists are filled before loadingResult is posted, so an observer reacting to
                // true reads the new data.
                processResult(result);
                loadingResult.postValue(true);
            }

            @Override
            public void onError(String errorMsg) {
                isLoading.postValue(false);
                loadingResult.postValue(false);
            }
        });

    }

    private void processResult(@NonNull ArrayList<CommonWords> result) {

        publicWords.clear();
        personalWords.clear();
        for (CommonWords commonWords : result) {
            // Only top-level entries are split. Entries whose type is neither 0 nor 1 go to
            // neither list, but they still reach allWords.
            if (commonWords.type == 0) {
                publicWords.add(commonWords);
            } else if (commonWords.type == 1) {
                personalWords.add(commonWords);
            }
        }
        // Cleared here because tree2List only appends and calls itself recursively.
        allWords.clear();
        tree2List(result);
    }

    // 将树形结构的常用语展开到 allWords 中
    private void tree2List(@NonNull ArrayList<CommonWords> result) {

        // Each level is appended before its children are visited, so roots A(B, C) and D(E) give
        // the order A, D, B, C, E.
        allWords.addAll(result);
        for (CommonWords commonWords : result) {

            if (commonWords.subList != null && commonWords.subList.size() > 0) {
                tree2List(commonWords.subList);
            }
        }
    }

    public ArrayList<CommonWords> getPublicWords() {
        return publicWords;
    }

    public ArrayList<CommonWords> getPersonalWords() {
        return personalWords;
    }

    public ArrayList<CommonWords> getAllWords() {
        return allWords;
    }

    /**
     * The list is copied in as given without flattening, and publicWords and personalWords are
     * left untouched.
     */
    public void setAllWords(ArrayList<CommonWords> wordsList) {
        this.allWords.clear();
        this.allWords.addAll(wordsList);
    }

    public void getSearchWords(String searchText) {

        // An empty query posts nothing, so the screen keeps whatever it showed before.
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        if (!allWords.isEmpty()) {
            ArrayList<CommonWords> list = searchWordsFromAll(searchText);
            searchWords.postValue(new Event<>(new Pair<>(searchText, list)));
        } else {
            // The fetched list is cached in allWords, so later searches skip the network unless
            // the fetch returned nothing.
            YkfAgent.getInstance().getCommonWords(new IResultDataCallBack<List<CommonWords>>() {
                @Override
                public void onSuccess(@NonNull List<CommonWords> result) {
                    isLoading.postValue(false);
                    allWords.clear();
                    allWords.addAll(result);
                    ArrayList<CommonWords> list = searchWordsFromAll(searchText);
                    searchWords.postValue(new Event<>(new Pair<>(searchText, list)));
                }

                @Override
                public void onError(String errorMsg) {
                    isLoading.postValue(false);
                    // An empty match list is posted on error so the screen shows its no-data
                    // state.
                    searchWords.postValue(new Event<>(new Pair<>(searchText, new ArrayList<>())));
                }
            });
        }

    }

    private ArrayList<CommonWords> searchWordsFromAll(@NonNull String searchText) {

        ArrayList<CommonWords> searchList = new ArrayList<>();
        for (CommonWords allWord : allWords) {
            // Matching is a case-sensitive substring test, so "Hello" does not match the query
            // "hello". Entries with null or empty content are skipped.
            if (!TextUtils.isEmpty(allWord.content) && allWord.content.contains(searchText)) {
                searchList.add(allWord);
            }
        }
        return searchList;
    }
}
