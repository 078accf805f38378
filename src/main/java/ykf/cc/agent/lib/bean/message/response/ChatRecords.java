/*
 * Wraps one page of chat records as a list of ImSocketMessage, with no logic.
 */
package ykf.cc.agent.lib.bean.message.response;

import java.util.ArrayList;

import ykf.cc.agent.lib.bean.message.ImSocketMessage;

/**
 * One page of chat records.
 */
public class ChatRecords {

    public ArrayList<ImSocketMessage> records;

    public ChatRecords() {
    }
}
