package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.Rule;

/**
 * A condition on the tags of the build.
 */
public class TagChk extends Rule
{
}
