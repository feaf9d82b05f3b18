/*
 * Declares an activity extending XPBase with no members of its own.
 */
package com.zenvalor.mealf2019.ui;

public class ExhibitorDetailsActivity extends XPBase {
}
