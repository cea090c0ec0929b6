package com.elrovel.common.view.dto;

/**
 * How a file list is laid out: rows or a grid of cards.
 */
public enum ListType {
   List,
   Grid
}
