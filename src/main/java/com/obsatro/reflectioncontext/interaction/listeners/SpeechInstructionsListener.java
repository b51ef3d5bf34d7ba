package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.SpeechInstruction;

import java.util.List;

/** Speech Instructions. */
public interface SpeechInstructionsListener extends BaseListener {

    /** The Speech Instructions. */
    void onSpeechInstructions(List<SpeechInstruction> list);

    /** There are currently no Speech Instructions, most likely this route is not guided. */
    void onNoSpeechInstructions();
}
