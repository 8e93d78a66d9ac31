/*
 * Organisation id and name; the id is a Long and may be null.
 */
package com.bellarex.mp.model.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Organ {

    private Long organId;
    private String organName;
}
