/*
 * Declares only an enum naming shader program kinds.
 */
package sg.velbeno.gles;

public final class Texture2dProgram {

    /**
     * Program type.
     */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT, TEXTURE_EXT_BW, TEXTURE_EXT_FILT
    }

}
