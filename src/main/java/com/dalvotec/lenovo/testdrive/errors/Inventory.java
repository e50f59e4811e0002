package com.dalvotec.lenovo.testdrive.errors;

/**
 * The purchases a store inventory query answers with; the app names it only in its listener.
 */
public class Inventory {
}
