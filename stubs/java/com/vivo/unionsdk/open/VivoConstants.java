// Stand-in for the vivo union SDK's VivoConstants.
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType { FORUM }
}
