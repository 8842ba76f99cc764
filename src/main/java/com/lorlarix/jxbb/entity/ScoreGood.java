package com.lorlarix.jxbb.entity;

/**
 * Empty class with no fields or methods; it carries no data.
 */
public class ScoreGood {
}
