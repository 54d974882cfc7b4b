/*
 * Serializable holder for a list of notices, each with a title and content text.
 */
package com.weldania.x7game;

import java.io.Serializable;
import java.util.List;

public class NoticeResponse implements Serializable {

    public List<NoticeInfo> noticeInfos;


    public static class NoticeInfo implements Serializable {
        public String title;
        public String content;

    }
}
