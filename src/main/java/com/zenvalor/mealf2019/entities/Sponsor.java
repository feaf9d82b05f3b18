package com.zenvalor.mealf2019.entities;

/**
 * A sponsor of an expo; BeanExpo only names it as the element type of its sponsor list.
 */
public class Sponsor {
}
