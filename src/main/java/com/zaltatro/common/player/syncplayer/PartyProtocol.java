package com.zaltatro.common.player.syncplayer;

/**
 * The party-room client data format.
 */
public class PartyProtocol {
}
