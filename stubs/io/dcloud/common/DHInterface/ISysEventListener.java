// Stand-in for the DCloud H5+ runtime's system event listener (a host program, not rebuilt).
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType { onKeyDown, onActivityResult }

    /**
     * onKeyDown args: {key code, KeyEvent}; onActivityResult args: {request code, result code,
     * data Intent}.
     */
    boolean onExecute(SysEventType pEventType, Object pArgs);
}
