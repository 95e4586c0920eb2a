package com.rentatro.kms.component;

/**
 * Screen state sent to JS as its ordinal: a wide screen counts as CLOSED, a near-square one as FLAT.
 */
public enum FoldingState {
    CLOSED, FLAT
}
