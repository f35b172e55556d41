/*
 * Checks modifier bit masks against each other. normalizeMetaState sets a summary bit when either
 * bit of a pair is set, and isAllowed strips the bits of each pair that the required mask does not
 * use before comparing.
 */
package ellanix;

class MetaStateNormalizer implements NetCorrectFilter {
    MetaStateNormalizer() {
    }

    private static int updateMetaState(int metaState, int meta, int basic, int left, int right) {
        boolean basicPressed = (meta & basic) != 0;
        boolean anySidePressed = (meta & (left | right)) != 0;
        if (basicPressed) {
            if (anySidePressed) {
                throw new IllegalArgumentException("bad arguments");
            }
            metaState &= (left | right) ^ -1;
        } else if (anySidePressed) {
            metaState &= basic ^ -1;
        }
        return metaState;
    }

    @Override
    public boolean isAllowed(int metaState, int meta) {
        // Example: metaState 0x40, meta 0x01. Normalizing gives 0x41, the first call clears 64|128
        // to leave 0x01, and the second call changes nothing, so the result equals meta and true
        // is returned.
        metaState = updateMetaState(normalizeMetaState(metaState) & 0xf7, meta, 1, 64, 128);
        return updateMetaState(metaState, meta, 2, 16, 32) == meta;
    }

    @Override
    public boolean isValid(int metaState) {
        return (normalizeMetaState(metaState) & 0xf7) == 0;
    }

    public int normalizeMetaState(int metaState) {
        if ((metaState & 0xc0) != 0) {
            metaState |= 1;
        }
        if ((metaState & 0x30) != 0) {
            metaState |= 2;
        }
        return metaState & 0xf7;
    }
}
