/*
 * Declares no members; it only types dependencies, which IDimDimDependency extends.
 */
package com.installshield.dim;

public interface IDimDependency
{
}
