package ykf.cc.agent.lib.room.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One search text of a search screen. A text is kept once per functionType; saving it again
 * replaces the row with the new time.
 */
@Entity(indices = {@Index(value = {"functionType", "searchText"}, unique = true)})
public class SearchHistory {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String searchText;
    public Date searchTime;
    /** 3 = knowledge base, 4 = common words */
    public int functionType;

    public SearchHistory() {
    }
}
