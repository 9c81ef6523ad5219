package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> Step is one page of the installer, made by a StepFactory and shown by the user interface. </p>
 */
public interface Step {
}
