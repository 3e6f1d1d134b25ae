package com.belledor.mediator_Elite;

/**
 * The <code>Med_Global_Policy</code> class is used to store and access the
 * mediator's global policies
 */

public class Med_Global_Policy {
    /**
     * Stays NVP until parsePolicy meets a recognised mode element. The setter accepts any string.
     */
    private String executionMode = "NVP"; // execution mode: AR, NVP, MR, FR or Default

    /**
     * set the execution mode
     * 
     * @param exeMode
     *            execution mode, such as AR or NVP
     */

    public void setExecutionMode(String exeMode) {
        executionMode = exeMode;
    }

    /**
     * Access the execution mode
     * 
     * @return String indicating the sepecified execution mode, such as AR or NVP
     */
    
    public String getExecutionMode() {
        return executionMode;
    }
}
