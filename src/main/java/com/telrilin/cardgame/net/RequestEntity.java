/*
 * Builds the outgoing quick-battle request from the player's squads and reads an opponent record
 * back. getFromSquads totals the squad cost, counts the squads and serializes a record: a version
 * byte, each squad as hero then cards via CardLoader, a name string, a length-prefixed avatar and
 * the player level. deserializeData reads the same fields in the same order into an OponentData,
 * so the two layouts must change together.
 */
package com.telrilin.cardgame.net;

import com.telrilin.cardgame.Squad;
import com.telrilin.cardgame.cards.Card;
import com.telrilin.cardgame.cards.loader.CardLoader;
import com.telrilin.cardgame.player.PlayerInfo;
import com.telrilin.engine.io.UnsyncByteArrayInputStream;
import com.telrilin.engine.io.UnsyncByteArrayOutputStream;
import com.telrilin.engine.utils.IOUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class RequestEntity {

	private String mPassword;
	
	private long mPoints;
	
	private byte mDecks;
	
	private byte[] mRecord;
	
	/**
	 * Instances come only from asRequesEntity.
	 */
	private RequestEntity(){
		
	}

	public String getPassword() {
		return mPassword;
	}

	public long getPoints() {
		return mPoints;
	}
	
	public byte getDecks() {
		return mDecks;
	}
	
	public byte[] getRecord() {
		return mRecord;
	}

	public static RequestEntity getFromSquads(List<Squad> allSquads) throws IOException{
		long squadCost = Squad.getSquadCost(allSquads);
		// This count becomes mDecks, and NetworkRequest uses it minus one as the deck index, so an
		// empty list sends nothing.
		byte squadCount = (byte) allSquads.size();
		byte[] squadsData = serializeData(allSquads);
		
		return asRequesEntity(squadCost, squadCount, squadsData);
	}
	
	private static byte[] serializeData(List<Squad> aSquads) throws IOException {
		UnsyncByteArrayOutputStream baos = new UnsyncByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		//write data
		final byte version = 1;
		
		// The reader reads the player level only when this byte is at least 1, so every record
		// written here carries it.
		dos.writeByte(version);
		
		//1.squads
		serialzieSquads(aSquads, dos);
		
		//2.playerName
		dos.writeUTF("playerName");
		
		//3.avatar
		serializeAvatar(dos);
		
		//4.playerData
		serializePlayerStats(dos);
		
		IOUtils.close(dos);
		
		return baos.toByteArray();
	}
	
	public static OponentData deserializeData(byte[] rawData) throws IOException{
		DataInputStream dis = new DataInputStream(new UnsyncByteArrayInputStream(rawData));
		OponentData oponentData = new OponentData();
		
		//read data
		final byte version = dis.readByte();
		
		//1.squads
		deserializeSquads(dis, oponentData);
		//2.playerName
		oponentData.setPlayerName(dis.readUTF());
		//3.avatar
		deserializeAvatar(dis, oponentData);
		
		//4.playerData
		if (version >= 1) {
			// A record with version 0 has no level, which leaves the level at its default of 0.
			deserializePlayerStats(dis, oponentData);			
		}
		
		IOUtils.close(dis);
		
		return oponentData;
	}

	private static void deserializePlayerStats(DataInputStream dis, OponentData outData) throws IOException{
		outData.setLevel(dis.readInt());
	}

	private static void serializePlayerStats(DataOutputStream dos) throws IOException{
		dos.writeInt(PlayerInfo.getPlayerLevel());
	}

	private static void serializeAvatar(DataOutputStream dos) throws IOException{
		byte[] avatarData = PlayerInfo.getAvatarData();
		// The length takes one byte, and deserializeAvatar reads it back unsigned, so 200 is
		// written as -56 and read as 200.
		byte avatarLength = (byte) avatarData.length;
		
		dos.writeByte(avatarLength);
		dos.write(avatarData);
	}

	private static void serialzieSquads(List<Squad> aSquads, DataOutputStream dos) throws IOException{
		final int squadsCount = aSquads.size();
		
		// Only the low 8 bits are written; deserializeSquads reads them back with
		// readUnsignedByte.
		dos.writeByte(squadsCount);
		
		for (int i = 0; i < squadsCount; i++) {
			Squad s = aSquads.get(i);
			//hero cards
			CardLoader.storeCard(s.getHero(), dos);
			//all cards
			Card[] cards = s.getCards();
			// deserializeSquads reads exactly six cards after each hero, so each squad's card
			// array must hold six for the record to parse.
			for (int j = 0; j < cards.length; j++) {
				CardLoader.storeCard(cards[j], dos);
			}
		}
	}

	private static void deserializeAvatar(DataInputStream dis, OponentData outData) throws IOException{
		// readFully below throws EOFException if the record holds fewer bytes than this length.
		int avatarLength = dis.readUnsignedByte();
		byte[] avatar = new byte[avatarLength];
		dis.readFully(avatar);
		
		outData.setPlayerAvatarInfo(avatar);
	}

	private static void deserializeSquads(DataInputStream dis, OponentData outData) throws IOException{
		int squadsCount = dis.readUnsignedByte();
		Squad[] squads = new Squad[squadsCount];
		
		for (int i = 0; i < squadsCount; i++) {
			// The name is not part of the record, so each restored squad gets an empty one.
			squads[i] = new Squad(CardLoader.restoreCard(dis), "");
			// each squad carries six cards after its hero
			for (int j = 0; j < 6; j++) {
				squads[i].addCard(CardLoader.restoreCard(dis));
			}
		}
		
		outData.setSquads(squads);
	}

	/**
	 * The password is read from PlayerInfo when the entity is created, not when the request runs.
	 */
	public static RequestEntity asRequesEntity(long squadCost, byte squadCount, byte[] squadsData) {
		RequestEntity requestEntity = new RequestEntity();
		requestEntity.mPassword = PlayerInfo.getPlayerPassword();
		requestEntity.mPoints = squadCost;
		requestEntity.mDecks = squadCount;
		requestEntity.mRecord = squadsData;
		return requestEntity;
	}
}
