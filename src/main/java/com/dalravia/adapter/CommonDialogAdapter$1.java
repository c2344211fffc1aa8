package com.dalravia.adapter;

/**
 * Declares no members and adds no behaviour.
 */
class CommonDialogAdapter$1 {
}
