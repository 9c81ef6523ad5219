/*
 * Check box that also carries an index and a tableView flag, both fixed at construction.
 */
package com.daldalix.daffodildbbrowser.components;

import javax.swing.JCheckBox;

class SpecialCheckBox extends JCheckBox{
    int index;
    boolean tableView;
    SpecialCheckBox(String name,int index,boolean tableView){
        super(name);
        this.index = index;
        this.tableView = tableView;
    }
}
