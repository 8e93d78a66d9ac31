/*
 * A single int count, which is 0 when unset.
 */
package com.bellarex.mp.model.bean;

import lombok.Data;

/**
 * 未读通知数
 */
@Data
public class NotifyMessage {

    private int count;
}
