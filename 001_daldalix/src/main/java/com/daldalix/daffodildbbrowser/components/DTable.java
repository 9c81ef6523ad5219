package com.daldalix.daffodildbbrowser.components;

import javax.swing.JTable;

/**
 * The browser's table of rows and columns of empty cells.
 */
public class DTable extends JTable {
  public DTable(int rows, int cols) {
    super(rows, cols);
  }
}
