/*
 * Lombok data holder for a notification record with ids, title, content, target activity, action
 * type and update time, settable through the no-args constructor and setters or all at once
 * through the seven-argument constructor.
 */
package com.bellarex.mp.model.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class XGNotification {

    private Integer id;
    private Long msgId;
    private String title;
    private String content;
    private String activity;
    /**
     * Primitive int, so an instance built with the no-args constructor reads 0 here rather than
     * null.
     */
    private int notificationActionType;
    private String updateTime;

    /**
     * Hand-written because msgId arrives as a boxed Long. A null id is kept as is.
     */
    public XGNotification(Integer id, Long msgId, String title, String content, String activity,
            int notificationActionType, String updateTime) {
        this.id = id;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.updateTime = updateTime;
    }
}
