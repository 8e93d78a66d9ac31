/*
 * Lombok data holder for a Wi-Fi name and its sid, with generated accessors.
 */
package com.bellarex.mp.model.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Wifi {

    private String wifiName;
    private String sid;
}
