package ykf.cc.agent.lib.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ykf.cc.agent.lib.YkfAgent;
import ykf.cc.agent.lib.room.dao.ImFileInfoDao;
import ykf.cc.agent.lib.room.dao.SearchHistoryDao;
import ykf.cc.agent.lib.room.entity.FileExtInfo;
import ykf.cc.agent.lib.room.entity.SearchHistory;

/**
 * The local database: search history and file details of messages. Small writes are done on
 * the caller's thread, so main thread queries are allowed.
 */
@Database(entities = {SearchHistory.class, FileExtInfo.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDataBase extends RoomDatabase {

    private static final String DB_NAME = "ykf_agent.db";

    private static AppDataBase sInstance;
    private static Context sContext;

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract ImFileInfoDao imFileInfoDao();

    /**
     * The database of the application context that YkfAgent holds. A new application context
     * (a restarted host) gets a new database object.
     */
    public static synchronized AppDataBase getDatabase() {
        Context context = YkfAgent.getInstance().getContext();
        if (sInstance == null || sContext != context) {
            if (sInstance != null) {
                sInstance.close();
            }
            sContext = context;
            sInstance = Room.databaseBuilder(context, AppDataBase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return sInstance;
    }
}
