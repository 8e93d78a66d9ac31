/*
 * Interface declaring no methods, so implementing it requires no code.
 */
package com.bellarex.mp.model.db;

public interface DBHelper {
}
