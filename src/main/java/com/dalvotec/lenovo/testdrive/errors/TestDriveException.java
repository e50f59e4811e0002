/*
 * Checked exception type offering a no-argument and a message constructor.
 */
package com.dalvotec.lenovo.testdrive.errors;

public class TestDriveException extends Exception{

    public TestDriveException() {
        super();
    }

    public TestDriveException(String message) {
        super(message);
    }
}
