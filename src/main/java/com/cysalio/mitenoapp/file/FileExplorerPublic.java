/*
 * Holds one static ActionMode reference that any class may read or replace.
 */
package com.cysalio.mitenoapp.file;

import android.view.ActionMode;

public class FileExplorerPublic {
    public static ActionMode mActionMode;
}
