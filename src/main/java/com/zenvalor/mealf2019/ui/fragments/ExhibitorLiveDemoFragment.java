/*
 * Declares ExhibitorLiveDemoFragment as a class with no fields or methods.
 */
package com.zenvalor.mealf2019.ui.fragments;

public class ExhibitorLiveDemoFragment {}
