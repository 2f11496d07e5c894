/*
 * Serves canned XML web-service responses from the app's assets. loadResponse picks an asset path
 * by matching substrings of the request, and sometimes the action, against a fixed chain of tests,
 * then reads that asset into one string. The static mode field chooses between the normal chain in
 * pickResponsePath and the smaller failure chain in pickFailurePath. The static tournamentSuffix
 * supplies the file name for tournament wait-time requests. Both static fields are read at call
 * time and shared by every instance, and exceptions thrown while routing or reading end in a null
 * result rather than reaching the caller.
 */
package com.lanvitra.main.config;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Each instance holds only a Resources reference; routing state lives in the static fields, so
 * instances differ only in which Resources they read assets from.
 */
public class WsResponseLoader {

    /**
     * Source of the AssetManager used by loadResponse; the paths built by the pickers are relative
     * to the assets root.
     */
    private final Resources resources;

    /**
     * Selects the routing chain: only the exact, case-sensitive value "failures" switches to
     * pickFailurePath, while null or any other value uses pickResponsePath.
     */
    public static String mode;
    public static boolean enabled;

    /**
     * File name appended under wsresponse/tournament/ or wsresponse/failures/tournament/ for
     * tournament wait-time requests; string concatenation turns a null value into the literal text
     * "null", so it must be set before such requests can resolve to a real asset.
     */
    public static String tournamentSuffix;

    public WsResponseLoader(Resources resources) {
        this.resources = resources;
    }

    // Returns the asset path of the canned XML response for the given
    // action/request, or "" if no route matches. The first matching branch wins.
    private String pickResponsePath(String action, String request) {
        String path = "";
        // Matching is plain substring search, so each test also matches longer requests that embed
        // the same text; a more specific pattern has to stay above any broader one it contains.
        if (request.contains("UpdateInsertDeviceAppVersionGCMId")) {
            path = "wsresponse/nodata.xml";
        } else if (request.contains("vtournamentwaittime")) {
            path = "wsresponse/tournament/" + tournamentSuffix;
        } else if (request.contains("GetTournamentWaitTime(27)")) {
            path = "wsresponse/tournament/" + tournamentSuffix;
        } else if (request.contains("GetTournamentWaitTime_V_1_1_10(4,'India')")) {
            path = "wsresponse/tournament/" + tournamentSuffix;
        } else if (request.contains("GetTournamentWaitTime_V_1_1_10(27,'India')")) {
            path = "wsresponse/tournament/" + tournamentSuffix;
        } else if (request.contains("GetTournamentWaitTime_V_1_1_10(4,'United States')")) {
            path = "wsresponse/tournament/" + tournamentSuffix;
        } else if (request.contains("vsetuptable")) {
            path = "wsresponse/setup.xml";
        } else if (request.contains("GetVersionSupported")) {
            path = "wsresponse/versionsupported.xml";
        } else if (action.contains("GetDocument") && request.contains("displayName27.jpg")) {
            path = "wsresponse/displaypic27.xml";
        } else if (request.contains("GetAPlayerForThisDevice('devicenotreg')")) {
            path = "wsresponse/getaplayerforthisdevice_devicenotreg.xml";
        } else if (request.contains("GetAPlayerForThisDevice('devicepermreg')")) {
            path = "wsresponse/getaplayerforthisdevice_devicepermreg.xml";
        } else if (request.contains("GetAPlayerForThisDevice('devicepermregwithnonickname')")) {
            path = "wsresponse/getaplayerforthisdevice_devicepermregwithnonickname.xml";
        } else if (request.contains("GetAPlayerForThisDevice('devicetempregwithnickname')")) {
            path = "wsresponse/getaplayerforthisdevice_devicetempregwithnickname.xml";
        } else if (request.contains("GetAPlayerForThisDevice('devicetempregwithnonickname')")) {
            path = "wsresponse/getaplayerforthisdevice_devicetempregwithnonickname.xml";
        } else if (action.contains("SendConfirmationCode")) {
            path = "wsresponse/confirmationcode.xml";
        } else if (request.contains("CreatePlayerAndOrDevice('+15550100207'")) {
            path = "wsresponse/createPlayerAndOrDevice15550100207.xml";
        } else if (request.contains("CreatePlayerAndOrDevice('+15550100206'")) {
            path = "wsresponse/createPlayerAndOrDevice15550100206.xml";
        } else if (request.contains("CreatePlayerAndOrDevice('+10000000001'")) {
            path = "wsresponse/createPlayerAndOrDevice10000000001.xml";
        } else if (request.contains("CreatePlayerAndOrDevice") && request.contains("deviceTempActive")) {
            path = "wsresponse/createplayerandordevice_devicetempActive.xml";
        } else if (request.contains("CreatePlayerAndOrDevice") && request.contains("deviceTempNActive")) {
            path = "wsresponse/createplayerandordevice_devicetempNActive.xml";
        } else if (request.contains("CreatePlayerAndOrDevice") && request.contains("deviceTempToR2")) {
            path = "wsresponse/createplayerandordevice_devicetempToR2.xml";
        } else if (request.contains("CreatePlayerAndOrDevice") && request.contains("deviceTempToR")) {
            path = "wsresponse/createplayerandordevice_devicetempToR.xml";
        } else if (request.contains("CreatePlayerAndOrDevice") && request.contains("regFailed")) {
            path = "wsresponse/createplayerandordevice_regFailed.xml";
        } else if (request.contains("CreatePlayerAndOrDevice")) {
            path = "wsresponse/createPlayerAndOrDevice.xml";
        } else if (request.contains("InsertNewDeviceForPlayer")) {
            path = "wsresponse/insertnewdeviceforplayer.xml";
        } else if (request.contains("FindNickName")) {
            path = "wsresponse/nickname.xml";
        } else if (request.contains("UpdateAndReturnNickName")) {
            // A request containing "notavail" gets the empty nodata response; every other
            // UpdateAndReturnNickName request gets nickname.xml.
            if (request.contains("notavail"))
                path = "wsresponse/nodata.xml";
            else
                path = "wsresponse/nickname.xml";
        } else if (request.contains("vtournamentwaittime")) {
            path = "wsresponse/tournament.xml";
        } else if (request.contains("MyFavourites")) {
            path = "wsresponse/favourites.xml";
        } else if (request.contains("IsRewardToBeClaimed")) {
            path = "wsresponse/rewardclaim.xml";
        } else if (request.contains("vtopics")) {
            path = "wsresponse/topics.xml";
        } else if (request.contains("GetTournamentWinners(27)")) {
            // "GetTournamentWinners(27)" matches neither the (27_winner) form, where "_" follows
            // 27, nor the ByTournamnetId requests, so these winner routes do not shadow one
            // another.
            path = "wsresponse/tournamentwinners_27.xml";
        } else if (request.contains("GetTournamentWinners(27_winner)")) {
            path = "wsresponse/tournamentwinners_27_winner.xml";
        } else if (request.contains("MyRewards(27)")) {
            path = "wsresponse/myrewards.xml";
        } else if (request.contains("vActiveVouchers")) {
            path = "wsresponse/vouchers.xml";
        } else if (request.contains("GetTournamentWinnersByTournamnetId(27,4)")) {
            path = "wsresponse/twbytid_27_4.xml";
        } else if (request.contains("GetTournamentWinnersByTournamnetId(27,3)")) {
            path = "wsresponse/twbytid_27_3.xml";
        } else if (request.contains("GetPlayerInfoById(27)")) {
            path = "wsresponse/playerinfobyid_27.xml";
        } else if (request.contains("GetPlayers('664724B42A47E9A692CFE33517100D14')")) {
            path = "wsresponse/getplayersfordevice.xml";
        } else if (request.contains("vgetservernow")) {
            path = "wsresponse/servernow.xml";
        } else if (action.contains("GetQADocument")) {
            // The asset name is the request text up to its first dot, e.g. request "quiz12.xml"
            // gives wsresponse/quiz12.xml. With no dot, indexOf returns -1 and substring throws,
            // which loadResponse catches and turns into null. Because this branch sits low in the
            // chain, a request that also matches an earlier pattern is routed there instead.
            path = "wsresponse/" + request.substring(0, request.indexOf(".")) + ".xml";
        } else if (request.contains("CheckTopicInUse")) {
            path = "wsresponse/checktopicinuse.xml";
        } else if (request.contains("DeletePlayerActiveGameEntry")) {
            path = "wsresponse/nodata.xml";
        } else if (request.contains("UpdatePlayerFavoriteTopic")) {
            path = "wsresponse/nodata.xml";
        } else if (request.contains("CheckForActivePromotions")) {
            path = "wsresponse/promotions.xml";
        } else if (request.contains("CheckIfUpdateRequired")) {
            path = "wsresponse/checkifupdaterequired.xml";
        } else if (request.contains("SSOverallScore(27)")) {
            path = "wsresponse/ssoverallscore.xml";
        } else if (request.contains("SSAnsweringPattern(27)")) {
            path = "wsresponse/ssansweringpattern.xml";
        } else if (request.contains("GetPlayerRank(27)")) {
            path = "wsresponse/playerrank_27.xml";
        } else if (request.contains("SSOverallScore(4)")) {
            path = "wsresponse/ssoverallscore.xml";
        } else if (request.contains("SSAnsweringPattern(4)")) {
            path = "wsresponse/ssansweringpattern.xml";
        } else if (request.contains("GetPlayerRank(4)")) {
            path = "wsresponse/playerrank_4.xml";
        } else if (request.contains("GetPlayersForADevice")) {
            path = "wsresponse/getplayersforadevice.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist") && request.contains("deviceTemp")) {
            path = "wsresponse/checkplayerwithdeviceexist_temp.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(1149,'664724B42A47E9A692CFE33517100D14')")) {
            path = "wsresponse/checkplayerwithdeviceexist_1149.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(27,'664724B42A47E9A692CFE33517100D14')")) {
            path = "wsresponse/checkplayerwithdeviceexist_27.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(27,'')")) {
            path = "wsresponse/checkplayerwithdeviceexist_27.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(4,'emulator'")) {
            // The emulator form for player 4 must precede the broader "(4," test, which it also
            // matches; "(41," "(44," and "(441," are not caught by "(4," because the character
            // after the first 4 is not a comma.
            path = "wsresponse/checkplayerwithdeviceexist_4_emulator.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(4,")) {
            path = "wsresponse/checkplayerwithdeviceexist_4.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(41,")) {
            path = "wsresponse/checkplayerwithdeviceexist_41.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(44,")) {
            path = "wsresponse/checkplayerwithdeviceexist_44.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(441,")) {
            path = "wsresponse/checkplayerwithdeviceexist_441.xml";
        } else if (request.contains("GetPlayerInfo('+910000000002')")) {
            path = "wsresponse/playerinfo910000000002.xml";
        } else if (request.contains("GetPlayerInfo('+910000000001')")) {
            path = "wsresponse/playerinfo910000000001.xml";
        } else if (request.contains("GetPlayerInfo('+910000000003')")) {
            path = "wsresponse/playerinfo910000000003.xml";
        } else if (request.contains("GetPlayerInfo('+910000000004')")) {
            path = "wsresponse/playerinfo910000000004.xml";
        } else if (request.contains("GetPlayerInfo('+10000000002')")) {
            path = "wsresponse/playerinfo10000000002.xml";
        } else if (request.contains("GetPlayerInfo('+10000000001')")) {
            path = "wsresponse/playerinfo10000000001.xml";
        } else if (request.contains("GetPlayerInfo('+10000000003')")) {
            path = "wsresponse/playerinfo10000000003.xml";
        } else if (request.contains("GetPlayerInfo('+10000000004')")) {
            path = "wsresponse/playerinfo10000000004.xml";
        } else if (request.contains("IsDeviceRegisteredForPlayer(27,'664724B42A47E9A692CFE33517100D14'")) {
            path = "wsresponse/deviceregistered27.xml";
        } else if (request.contains("IsDeviceRegisteredForPlayer(4,'664724B42A47E9A692CFE33517100D14'")) {
            path = "wsresponse/deviceregistered4.xml";
        } else if (request.contains("IsDeviceRegisteredForPlayer(41,'664724B42A47E9A692CFE33517100D14'")) {
            path = "wsresponse/deviceregistered41.xml";
        } else if (request.contains("IsDeviceRegisteredForPlayer(411,'664724B42A47E9A692CFE33517100D14'")) {
            path = "wsresponse/deviceregistered411.xml";
        } else if (action.contains("GetDocument") && request.contains("displayName4.jpg")) {
            path = "wsresponse/displaypic4.xml";
        } else if (action.contains("GetDocument") && request.contains("displayName41.jpg")) {
            path = "wsresponse/displaypic41.xml";
        } else if (action.contains("GetDocument") && request.contains("displayName411.jpg")) {
            path = "wsresponse/displaypic411.xml";
        } else if (action.contains("GetDocument") && request.contains("displayName1981.jpg")) {
            path = "wsresponse/displaypic1981.xml";
        } else if (request.contains("GetCountryList('')")) {
            path = "wsresponse/countrylist.xml";
        } else if (request.contains("GetCountryList('+1')")) {
            path = "wsresponse/us.xml";
        } else if (request.contains("GetCountryList('+91')")) {
            path = "wsresponse/india.xml";
        }
        // Stays "" when nothing matched; loadResponse still hands it to the asset manager and
        // returns null if that open throws.
        return path;
    }

    // Returns the asset path of the failure-mode canned XML response for the
    // given action/request, or "" if no route matches. The first matching
    // branch wins.
    private String pickFailurePath(String action, String request) {
        // Every request seen in failure mode is written to standard output before routing.
        System.out.println("validateRequestInFailures" + request);
        String path = "";
        // Failure routes cover only part of the normal chain, mostly pointing at the same file
        // name under wsresponse/failures/; a request with no failure route yields "" even if the
        // normal chain would have matched it.
        if (request.contains("vtournamentwaittime")) {
            // Uses the same shared tournamentSuffix as the normal chain, but looks it up under the
            // failures folder.
            path = "wsresponse/failures/tournament/" + tournamentSuffix;
        } else if (request.contains("GetTournamentWaitTime(27)")) {
            path = "wsresponse/failures/tournament/" + tournamentSuffix;
        } else if (request.contains("vsetuptable")) {
            path = "wsresponse/failures/setup.xml";
        } else if (request.contains("GetVersionSupported")) {
            path = "wsresponse/failures/versionsupported.xml";
        } else if (action.contains("GetDocument") && request.contains("displayName27.jpg")) {
            path = "wsresponse/failures/displaypic27.xml";
        } else if (action.contains("SendConfirmationCode")) {
            path = "wsresponse/failures/confirmationcode.xml";
        } else if (request.contains("vtournamentwaittime")) {
            path = "wsresponse/failures/tournament.xml";
        } else if (request.contains("MyFavourites")) {
            path = "wsresponse/failures/favourites.xml";
        } else if (request.contains("IsRewardToBeClaimed")) {
            path = "wsresponse/failures/rewardclaim.xml";
        } else if (request.contains("vtopics")) {
            path = "wsresponse/failures/topics.xml";
        } else if (request.contains("GetTournamentWinners(27)")) {
            path = "wsresponse/failures/tournamentwinners_27.xml";
        } else if (request.contains("GetTournamentWinners(27_winner)")) {
            path = "wsresponse/failures/tournamentwinners_27_winner.xml";
        } else if (request.contains("MyRewards(27)")) {
            path = "wsresponse/failures/myrewards.xml";
        } else if (request.contains("vActiveVouchers")) {
            path = "wsresponse/failures/vouchers.xml";
        } else if (request.contains("GetTournamentWinnersByTournamnetId(27,76)")) {
            path = "wsresponse/failures/twbytid_76.xml";
        } else if (request.contains("GetPlayerInfoById(27)")) {
            path = "wsresponse/failures/playerinfobyid_27.xml";
        } else if (request.contains("GetPlayers('664724B42A47E9A692CFE33517100D14')")) {
            path = "wsresponse/failures/getplayersfordevice.xml";
        } else if (request.contains("vgetservernow")) {
            path = "wsresponse/failures/servernow.xml";
        } else if (action.contains("GetQADocument")) {
            // Same derivation as the normal chain, under failures/: the request text up to its
            // first dot, with the same exception when no dot is present.
            path = "wsresponse/failures/" + request.substring(0, request.indexOf(".")) + ".xml";
        } else if (request.contains("CheckTopicInUse")) {
            path = "wsresponse/failures/checktopicinuse.xml";
        } else if (request.contains("DeletePlayerActiveGameEntry")) {
            path = "wsresponse/failures/nodata.xml";
        } else if (request.contains("UpdatePlayerFavoriteTopic")) {
            path = "wsresponse/failures/nodata.xml";
        } else if (request.contains("CheckForActivePromotions")) {
            path = "wsresponse/failures/promotions.xml";
        } else if (request.contains("CheckIfUpdateRequired")) {
            path = "wsresponse/failures/checkifupdaterequired.xml";
        } else if (request.contains("SSOverallScore(27)")) {
            path = "wsresponse/failures/ssoverallscore.xml";
        } else if (request.contains("SSAnsweringPattern(27)")) {
            path = "wsresponse/failures/ssansweringpattern.xml";
        } else if (request.contains("GetPlayerRank(27)")) {
            path = "wsresponse/failures/playerrank_27.xml";
        } else if (request.contains("GetPlayersForADevice")) {
            path = "wsresponse/failures/getplayersforadevice.xml";
        } else if (request.contains("CheckPlayerWithDeviceExist(27,'664724B42A47E9A692CFE33517100D14')")) {
            path = "wsresponse/failures/checkplayerwithdeviceexist_27.xml";
        }
        return path;
    }

    /**
     * Resolves the path for the current mode and returns the asset's full text, or null if
     * routing, opening or reading throws.
     */
    public String loadResponse(String action, String request) {
        try {
            System.out.println("calling function**" + request);
            String path;
            // mode is tested for null first, so an unset mode falls through to the normal chain
            // instead of throwing.
            if (mode != null && mode.equals("failures")) {
                System.out.println("AM i here");
                path = pickFailurePath(action, request);
            } else {
                path = pickResponsePath(action, request);
            }
            System.out.println("**" + path);

            // A path that names no asset makes open throw, which the catch below turns into a null
            // result.
            InputStream ins = resources.getAssets().open(path);
            // InputStreamReader without a charset uses the platform default, which on Android is
            // UTF-8.
            BufferedReader r = new BufferedReader(new InputStreamReader(ins));
            StringBuilder total = new StringBuilder();
            String line;
            // readLine strips line terminators and nothing is added back, so an asset with lines
            // "<a>" and "</a>" comes back as "<a></a>"; text split across lines is joined with no
            // separator.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            return total.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
