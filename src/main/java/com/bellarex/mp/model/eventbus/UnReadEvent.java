/*
 * Event carrying an unread count and a refresh flag that starts true unless the all-args
 * constructor sets it.
 */
package com.bellarex.mp.model.eventbus;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnReadEvent {

    private int unReadCount;
    private boolean refresh = true;
}
