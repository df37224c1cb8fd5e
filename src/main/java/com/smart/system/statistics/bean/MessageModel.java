/*
 * A plain result holder: jsonData is public and mutable, and each model creates both id lists
 * empty for the packing step to fill.
 */
package com.smart.system.statistics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A packed upload batch: the JSON text (null when no row could be packed), the row ids packed into
 * it and the row ids whose stored value was not valid JSON.
 */
public class MessageModel {
    public String jsonData;
    public final List<Integer> commonDbRowIds = new ArrayList<>();
    public final List<Integer> commonDbJsonCreateFailRowIds = new ArrayList<>();
}
