/*
 * Event carrying one Organ; its only constructor takes that Organ.
 */
package com.bellarex.mp.model.eventbus;

import com.bellarex.mp.model.bean.Organ;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class ChangeOrganEvent {

    private Organ organ;
}
