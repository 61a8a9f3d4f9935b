/*
 * Holds a single process-wide mutable string that starts out empty.
 */
package com.brineria.czyydctbx;

public class BdSave {
    public static String sentence_token="";
}
