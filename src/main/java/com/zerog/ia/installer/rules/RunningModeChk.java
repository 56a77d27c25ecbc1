package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;

/**
 * A condition on the mode the installer runs in.
 */
public class RunningModeChk extends Rule
{
}
