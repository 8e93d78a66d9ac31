/*
 * Lombok bean holding a single url string.
 */
package com.bellarex.mp.model.bean;

import lombok.Data;

@Data
public class PushUrl {

    private String url;
}
