-- Stand-in for the game's server database: the tables, views and stored procedures that the app's
-- SQL calls (through funYQSSelectData / funYQSInsertData), in their plainest working form.
-- MariaDB >= 10.4, server clock in UTC. Column aliases are the app's pojo field names (case matters).
-- Loaded by stubs/server/start into the database `lanvitra`, followed by seed.sql.

CREATE TABLE setup (id TINYINT PRIMARY KEY DEFAULT 1,
  questionTime INT NOT NULL, answerTime INT NOT NULL, correctAnswerTime INT NOT NULL,
  questionsPerFile INT NOT NULL, filesPerDay INT NOT NULL, trQuestionsPerFile INT NOT NULL, trFileDuration INT NOT NULL,
  showAdView CHAR(1) NOT NULL, showAdViewInGame CHAR(1) NOT NULL, showAdViewInInter CHAR(1) NOT NULL,
  showAdViewInInterSSStart CHAR(1) NOT NULL, showAdViewInInterSSEnd CHAR(1) NOT NULL, showFastestPlayer CHAR(1) NOT NULL,
  tNoOfWinnersToDisplay INT NOT NULL, topicsModifiedDate DATE NOT NULL, topicImageUrl VARCHAR(255) NOT NULL,
  pointsPerCorrectAnswer INT NOT NULL, referralCoins INT NOT NULL, newPlayerCoins INT NOT NULL, winnersPerTournament INT NOT NULL);

CREATE TABLE app_version (versionName VARCHAR(30) PRIMARY KEY, active CHAR(1) NOT NULL, releasedAt DATETIME NOT NULL);

CREATE TABLE topic (topicID INT PRIMARY KEY, topicDesc VARCHAR(100) NOT NULL, topicGroup VARCHAR(100) NOT NULL,
  barGraphColor CHAR(7) NOT NULL);

-- no '|' or line break in any text: each question is one '|'-separated line of a question file
CREATE TABLE question (questionID INT PRIMARY KEY, topicID INT NOT NULL, questionText VARCHAR(500) NOT NULL,
  option1 VARCHAR(200) NOT NULL, option2 VARCHAR(200) NOT NULL, option3 VARCHAR(200) NOT NULL, option4 VARCHAR(200) NOT NULL,
  correctAnswer VARCHAR(200) NOT NULL, category CHAR(1) NOT NULL DEFAULT 'Y', KEY (topicID));

CREATE TABLE document (docname VARCHAR(200) PRIMARY KEY, content MEDIUMBLOB NOT NULL);

CREATE TABLE player (playerId INT AUTO_INCREMENT PRIMARY KEY,
  nickName VARCHAR(50) NOT NULL DEFAULT '', mobileNumber VARCHAR(30) NOT NULL DEFAULT '',
  country VARCHAR(60) NOT NULL DEFAULT '', state VARCHAR(60) NOT NULL DEFAULT '', city VARCHAR(60) NOT NULL DEFAULT '',
  emailId VARCHAR(100) NOT NULL DEFAULT '', gender VARCHAR(30) NOT NULL DEFAULT '', level VARCHAR(20) NOT NULL DEFAULT '',
  score INT NOT NULL DEFAULT 0, balancedCoins INT NOT NULL DEFAULT 0, referredBy VARCHAR(30) NOT NULL DEFAULT '',
  countryDateFormat VARCHAR(30) NOT NULL DEFAULT '', playerType CHAR(1) NOT NULL DEFAULT 'T',
  isEmulator VARCHAR(5) NOT NULL DEFAULT 'false', toBeBlocked CHAR(1) NOT NULL DEFAULT 'N', authCode VARCHAR(30) NOT NULL DEFAULT '',
  KEY (mobileNumber), KEY (nickName));

CREATE TABLE device (deviceNumber VARCHAR(64) PRIMARY KEY, deviceInfo VARCHAR(500) NOT NULL DEFAULT '',
  appVersion VARCHAR(30) NOT NULL DEFAULT '', gcmRegId VARCHAR(500) NOT NULL DEFAULT '',
  isEmulator VARCHAR(5) NOT NULL DEFAULT 'false', model VARCHAR(100) NOT NULL DEFAULT '', locationToken VARCHAR(100) NOT NULL DEFAULT '');

CREATE TABLE player_device (playerId INT NOT NULL, deviceNumber VARCHAR(64) NOT NULL, linkedAt DATETIME(6) NOT NULL,
  PRIMARY KEY (playerId, deviceNumber), KEY (deviceNumber));

CREATE TABLE player_favorite_topic (playerID INT NOT NULL, topicID INT NOT NULL, noOfTimesPlayed INT NOT NULL,
  PRIMARY KEY (playerID, topicID));

CREATE TABLE player_active_game (playerID INT NOT NULL, roomCode VARCHAR(20) NOT NULL, deviceNumber VARCHAR(64) NOT NULL,
  startedAt DATETIME NOT NULL, PRIMARY KEY (playerID, roomCode));

CREATE TABLE session_answer (id INT AUTO_INCREMENT PRIMARY KEY, playerID INT NOT NULL, topicID INT NOT NULL,
  questionID VARCHAR(30) NOT NULL, filePath VARCHAR(200) NOT NULL, questionRef VARCHAR(500) NOT NULL,
  answer VARCHAR(500) NOT NULL, correct CHAR(1) NOT NULL, elapsedSecs DECIMAL(10,3) NOT NULL, points INT NOT NULL,
  KEY (playerID, topicID));

CREATE TABLE tournament (tournamentID INT AUTO_INCREMENT PRIMARY KEY, tournamentDesc VARCHAR(200) NOT NULL,
  startUTC DATETIME NOT NULL, topicID INT NULL, tournamentReward VARCHAR(200) NOT NULL, coinsToPlay INT NOT NULL,
  promotionalEvent CHAR(1) NOT NULL DEFAULT 'N', country VARCHAR(60) NULL, UNIQUE KEY (startUTC));

CREATE TABLE tournament_answer (id INT AUTO_INCREMENT PRIMARY KEY, tournamentID INT NOT NULL, playerID INT NOT NULL,
  questionNumber VARCHAR(30) NOT NULL, filePath VARCHAR(200) NOT NULL, questionKey VARCHAR(30) NOT NULL,
  answer VARCHAR(500) NOT NULL, correct CHAR(1) NOT NULL, timeTaken DECIMAL(10,3) NOT NULL, points INT NOT NULL,
  KEY (tournamentID, playerID), KEY (tournamentID, questionKey));

-- tRewardID NULL: not claimed yet; tRewardVoucherNo is set once the voucher is sent
CREATE TABLE tournament_winner (tWinnerID INT AUTO_INCREMENT PRIMARY KEY, tournamentID INT NOT NULL, playerID INT NOT NULL,
  winnerRank INT NOT NULL, tRewardID INT NULL, tRewardVoucherNo VARCHAR(50) NULL, UNIQUE KEY (tournamentID, playerID));

CREATE TABLE voucher (tRewardID INT PRIMARY KEY, tRewardDesc VARCHAR(200) NOT NULL, tRewardPartner VARCHAR(100) NOT NULL,
  tRewardValue VARCHAR(50) NOT NULL, country VARCHAR(60) NULL, active CHAR(1) NOT NULL DEFAULT 'Y');

CREATE TABLE promotion (promotionID INT PRIMARY KEY, promotionHeader VARCHAR(500) NOT NULL, promotionText TEXT NOT NULL,
  startsAt DATETIME NOT NULL, endsAt DATETIME NOT NULL);

CREATE VIEW vsetuptable AS
SELECT questionTime, answerTime, correctAnswerTime, questionsPerFile, filesPerDay, trQuestionsPerFile, trFileDuration,
  showAdView, showAdViewInGame, showAdViewInInter, showAdViewInInterSSStart, showAdViewInInterSSEnd, showFastestPlayer,
  tNoOfWinnersToDisplay, DATE_FORMAT(topicsModifiedDate, '%Y-%m-%d') AS topicsModifiedDate, topicImageUrl
FROM setup WHERE id = 1;

-- the Topics screen groups consecutive rows of one topicGroup
CREATE VIEW vtopicdata AS SELECT topicID, topicDesc, topicGroup FROM topic ORDER BY topicGroup, topicID;

-- the next tournament that has not ended: 'pos' = hh:mm:ss until its start, 'neg' = since its start
CREATE VIEW vtournamentwaittime AS
SELECT t.tournamentID, t.tournamentDesc, t.tournamentReward, t.coinsToPlay,
  DATE_FORMAT(t.startUTC, '%Y-%m-%dT%H:%i:%s') AS tournamentUTCTime,
  IF(UTC_TIMESTAMP() >= t.startUTC, 'neg', 'pos') AS flag,
  ABS(TIMESTAMPDIFF(SECOND, UTC_TIMESTAMP(), t.startUTC)) DIV 3600 AS hh,
  ABS(TIMESTAMPDIFF(SECOND, UTC_TIMESTAMP(), t.startUTC)) MOD 3600 DIV 60 AS mm,
  ABS(TIMESTAMPDIFF(SECOND, UTC_TIMESTAMP(), t.startUTC)) MOD 60 AS ss
FROM tournament t JOIN setup s ON s.id = 1
WHERE t.startUTC + INTERVAL s.trFileDuration MINUTE > UTC_TIMESTAMP()
ORDER BY t.startUTC LIMIT 1;

CREATE VIEW vgetservernow AS
SELECT YEAR(n) AS currentYear, MONTH(n) AS currentMonth, DAYOFMONTH(n) AS currentDay,
  HOUR(n) AS currentHours, MINUTE(n) AS currentMinute, SECOND(n) AS currentSecond
FROM (SELECT UTC_TIMESTAMP() AS n) x;

-- the player columns the app reads (pojo PlayerInfo)
CREATE VIEW vplayerinfo AS
SELECT playerId, nickName, mobileNumber, country, state, city, emailId, gender, level, score, balancedCoins,
  referredBy, countryDateFormat, playerType, isEmulator, toBeBlocked
FROM player;

DELIMITER //

CREATE PROCEDURE GetVersionSupported_V_1_0_22(IN p_version VARCHAR(30), IN p_device VARCHAR(64))
BEGIN SELECT active FROM app_version WHERE versionName = p_version; END//

CREATE PROCEDURE CheckIfUpdateRequired(IN p_version VARCHAR(30))
BEGIN
  SELECT IF(EXISTS(SELECT 1 FROM app_version a JOIN app_version c ON c.versionName = p_version
                   WHERE a.releasedAt > c.releasedAt AND a.active = 'Y'), 1, 0) AS flag;
END//

CREATE PROCEDURE UpdateInsertDeviceAppVersionGCMId_V_1_1_15(IN p_device VARCHAR(64), IN p_info VARCHAR(500),
  IN p_version VARCHAR(30), IN p_gcm VARCHAR(500), IN p_emulator VARCHAR(5), IN p_model VARCHAR(100))
BEGIN
  INSERT INTO device (deviceNumber, deviceInfo, appVersion, gcmRegId, isEmulator, model)
  VALUES (p_device, p_info, p_version, p_gcm, p_emulator, p_model)
  ON DUPLICATE KEY UPDATE deviceInfo = p_info, appVersion = p_version, gcmRegId = p_gcm,
    isEmulator = p_emulator, model = p_model;
END//

CREATE PROCEDURE GetAPlayerForThisDevice(IN p_device VARCHAR(64))
BEGIN
  SELECT v.*, d.deviceNumber FROM vplayerinfo v JOIN player_device d ON d.playerId = v.playerId
  WHERE d.deviceNumber = p_device ORDER BY d.linkedAt DESC LIMIT 1;
END//

CREATE PROCEDURE CheckPlayerWithDeviceExist(IN p_playerId INT, IN p_device VARCHAR(64))
BEGIN
  SELECT v.*, d.deviceNumber FROM vplayerinfo v JOIN player_device d ON d.playerId = v.playerId
  WHERE v.playerId = p_playerId AND d.deviceNumber = p_device;
END//

-- 'R': the registered player with this mobile number, else the given guest upgraded, else a new one;
-- 'T': a new guest. The device is linked to the player either way.
CREATE PROCEDURE CreatePlayerAndOrDevice_V_1_0_22(IN p_playerId INT, IN p_mobile VARCHAR(30), IN p_country VARCHAR(60),
  IN p_city VARCHAR(60), IN p_state VARCHAR(60), IN p_device VARCHAR(64), IN p_token VARCHAR(100),
  IN p_authCode VARCHAR(30), IN p_type CHAR(1))
BEGIN
  DECLARE v_id INT DEFAULT NULL;
  SET p_mobile = IF(p_mobile = 'null', '', p_mobile), p_country = IF(p_country = 'null', '', p_country),
      p_city = IF(p_city = 'null', '', p_city), p_state = IF(p_state = 'null', '', p_state);
  IF p_type = 'R' AND p_mobile <> '' THEN
    SET v_id = (SELECT playerId FROM player WHERE mobileNumber = p_mobile AND playerType = 'R' ORDER BY playerId LIMIT 1);
  END IF;
  IF v_id IS NULL AND p_type = 'R' AND p_playerId > 0 THEN
    SET v_id = (SELECT playerId FROM player WHERE playerId = p_playerId AND playerType = 'T');
    UPDATE player SET nickName = '', playerType = 'R', mobileNumber = p_mobile, authCode = p_authCode,
      country = IF(p_country = '', country, p_country), city = IF(p_city = '', city, p_city),
      state = IF(p_state = '', state, p_state)
    WHERE playerId = v_id;
  END IF;
  IF v_id IS NULL THEN
    INSERT INTO player (mobileNumber, country, state, city, playerType, authCode, balancedCoins)
    VALUES (p_mobile, p_country, p_state, p_city, p_type, p_authCode, (SELECT newPlayerCoins FROM setup WHERE id = 1));
    SET v_id = LAST_INSERT_ID();
    IF p_type = 'T' THEN UPDATE player SET nickName = CONCAT('Guest', v_id) WHERE playerId = v_id; END IF;
  END IF;
  INSERT INTO device (deviceNumber, locationToken) VALUES (p_device, IF(p_token = 'null', '', p_token))
    ON DUPLICATE KEY UPDATE locationToken = IF(p_token = 'null', '', p_token);
  INSERT INTO player_device (playerId, deviceNumber, linkedAt) VALUES (v_id, p_device, UTC_TIMESTAMP(6))
    ON DUPLICATE KEY UPDATE linkedAt = UTC_TIMESTAMP(6);
  SELECT v.*, p_device AS deviceNumber FROM vplayerinfo v WHERE v.playerId = v_id;
END//

-- sets the nickname if no other player has it; no row when it is taken
CREATE PROCEDURE UpdateAndReturnNickName(IN p_playerId INT, IN p_nick VARCHAR(50))
BEGIN
  IF NOT EXISTS (SELECT 1 FROM player WHERE LOWER(nickName) = LOWER(p_nick) AND playerId <> p_playerId) THEN
    UPDATE player SET nickName = p_nick WHERE playerId = p_playerId;
    SELECT playerId, nickName FROM player WHERE playerId = p_playerId;
  END IF;
END//

CREATE PROCEDURE FindNickName(IN p_nick VARCHAR(50))
BEGIN SELECT playerId, nickName FROM player WHERE nickName <> '' AND LOWER(nickName) = LOWER(p_nick); END//

-- empty or 'null' location fields keep the stored ones
CREATE PROCEDURE UpdatePlayerInfo_V_1_1_10(IN p_playerId INT, IN p_nick VARCHAR(50), IN p_email VARCHAR(100),
  IN p_country VARCHAR(60), IN p_state VARCHAR(60), IN p_city VARCHAR(60), IN p_gender VARCHAR(30), IN p_unused VARCHAR(100))
BEGIN
  UPDATE player SET nickName = p_nick, emailId = p_email, gender = p_gender,
    country = IF(p_country IN ('', 'null'), country, p_country),
    state = IF(p_state IN ('', 'null'), state, p_state),
    city = IF(p_city IN ('', 'null'), city, p_city)
  WHERE playerId = p_playerId;
END//

-- the referrer must be another registered player, and the caller not referred yet
CREATE PROCEDURE CheckReferral(IN p_mobile VARCHAR(30), IN p_refMobile VARCHAR(30))
BEGIN
  SELECT r.nickName AS referralNickName, me.balancedCoins, s.referralCoins AS coinsBenefit
  FROM player me JOIN player r ON r.mobileNumber = p_refMobile AND r.playerType = 'R' AND r.playerId <> me.playerId
  JOIN setup s ON s.id = 1
  WHERE me.mobileNumber = p_mobile AND me.playerType = 'R' AND me.referredBy = '' LIMIT 1;
END//

CREATE PROCEDURE UpdateCoinsForReferral(IN p_mobile VARCHAR(30), IN p_refMobile VARCHAR(30))
BEGIN
  DECLARE v_me INT; DECLARE v_ref INT; DECLARE v_coins INT;
  SET v_me = (SELECT playerId FROM player WHERE mobileNumber = p_mobile AND playerType = 'R' AND referredBy = '' LIMIT 1);
  SET v_ref = (SELECT playerId FROM player WHERE mobileNumber = p_refMobile AND playerType = 'R' LIMIT 1);
  SET v_coins = (SELECT referralCoins FROM setup WHERE id = 1);
  IF v_me IS NOT NULL AND v_ref IS NOT NULL AND v_me <> v_ref THEN
    UPDATE player SET referredBy = p_refMobile, balancedCoins = balancedCoins + v_coins WHERE playerId = v_me;
    UPDATE player SET balancedCoins = balancedCoins + v_coins WHERE playerId = v_ref;
    SELECT nickName FROM player WHERE playerId = v_ref;
  ELSE
    SELECT '' AS nickName;
  END IF;
END//

CREATE PROCEDURE GetPlayerInfoById(IN p_playerId INT)
BEGIN SELECT * FROM vplayerinfo WHERE playerId = p_playerId; END//

CREATE PROCEDURE GetPlayersForADevice(IN p_device VARCHAR(64))
BEGIN
  SELECT v.playerId, v.nickName FROM vplayerinfo v JOIN player_device d ON d.playerId = v.playerId
  WHERE d.deviceNumber = p_device AND v.playerType = 'R' ORDER BY d.linkedAt;
END//

-- row 0: the player's place by total score in the city, state, country and world;
-- then one row per topic played: the place by that topic's points
CREATE PROCEDURE GetPlayerRank(IN p_playerId INT)
BEGIN
  WITH ts AS (SELECT a.playerID, a.topicID, SUM(a.points) AS pts, p.city, p.state, p.country
              FROM session_answer a JOIN player p ON p.playerId = a.playerID GROUP BY a.playerID, a.topicID),
  o AS (SELECT 0 AS ord, me.playerId, NULL AS topicId, '' AS topicDesc, me.city, me.state, me.country,
      (SELECT COUNT(*) + 1 FROM player q WHERE q.city = me.city AND q.score > me.score) AS cityRank,
      (SELECT COUNT(*) + 1 FROM player q WHERE q.state = me.state AND q.score > me.score) AS stateRank,
      (SELECT COUNT(*) + 1 FROM player q WHERE q.country = me.country AND q.score > me.score) AS countryRank,
      (SELECT COUNT(*) + 1 FROM player q WHERE q.score > me.score) AS worldRank
    FROM player me WHERE me.playerId = p_playerId
    UNION ALL
    SELECT 1, my.playerID, my.topicID, t.topicDesc, my.city, my.state, my.country,
      (SELECT COUNT(*) + 1 FROM ts x WHERE x.topicID = my.topicID AND x.city = my.city AND x.pts > my.pts),
      (SELECT COUNT(*) + 1 FROM ts x WHERE x.topicID = my.topicID AND x.state = my.state AND x.pts > my.pts),
      (SELECT COUNT(*) + 1 FROM ts x WHERE x.topicID = my.topicID AND x.country = my.country AND x.pts > my.pts),
      (SELECT COUNT(*) + 1 FROM ts x WHERE x.topicID = my.topicID AND x.pts > my.pts)
    FROM ts my JOIN topic t ON t.topicID = my.topicID WHERE my.playerID = p_playerId)
  SELECT playerId, topicId, topicDesc, city, CAST(cityRank AS CHAR) AS cityRank, state, CAST(stateRank AS CHAR) AS stateRank,
    country, CAST(countryRank AS CHAR) AS countryRank, 'World' AS world, CAST(worldRank AS CHAR) AS worldRank,
    CAST(worldRank AS CHAR) AS `rank`
  FROM o ORDER BY ord, topicDesc;
END//

CREATE PROCEDURE SSOverallScore(IN p_playerId INT)
BEGIN
  SELECT t.topicID, t.topicDesc, CAST(SUM(a.points) AS SIGNED) AS score,
    CAST(ROUND(COALESCE(AVG(IF(a.correct = 'Y', a.elapsedSecs, NULL)), 0), 2) AS CHAR) AS avgAnswerInSecs,
    MAX(s.answerTime) AS answerTime, CAST(MAX(p.balancedCoins) AS CHAR) AS balancedCoins, t.barGraphColor
  FROM session_answer a JOIN topic t ON t.topicID = a.topicID JOIN player p ON p.playerId = a.playerID
  JOIN setup s ON s.id = 1
  WHERE a.playerID = p_playerId GROUP BY t.topicID, t.topicDesc, t.barGraphColor ORDER BY t.topicID;
END//

-- row 0: all answers (topicID 0, empty topicDesc); then one row per topic
CREATE PROCEDURE SSAnsweringPattern(IN p_playerId INT)
BEGIN
  SELECT topicID, topicDesc, rightAnswer, wrongAnswer FROM (
    SELECT 0 AS topicID, '' AS topicDesc, CAST(COALESCE(SUM(correct = 'Y'), 0) AS SIGNED) AS rightAnswer,
      CAST(COALESCE(SUM(correct = 'N'), 0) AS SIGNED) AS wrongAnswer
    FROM session_answer WHERE playerID = p_playerId
    UNION ALL
    SELECT t.topicID, t.topicDesc, CAST(SUM(a.correct = 'Y') AS SIGNED), CAST(SUM(a.correct = 'N') AS SIGNED)
    FROM session_answer a JOIN topic t ON t.topicID = a.topicID
    WHERE a.playerID = p_playerId GROUP BY t.topicID, t.topicDesc) x
  ORDER BY topicID;
END//

CREATE PROCEDURE GetTournamentWaitTime_V_1_1_10(IN p_playerId INT, IN p_country VARCHAR(60))
BEGIN
  DECLARE v_now DATETIME DEFAULT UTC_TIMESTAMP();
  SELECT t.tournamentID, t.tournamentDesc, t.tournamentReward, t.coinsToPlay,
    DATE_FORMAT(t.startUTC, '%Y-%m-%dT%H:%i:%s') AS tournamentUTCTime,
    IF(v_now >= t.startUTC, 'neg', 'pos') AS flag,
    ABS(TIMESTAMPDIFF(SECOND, v_now, t.startUTC)) DIV 3600 AS hh,
    ABS(TIMESTAMPDIFF(SECOND, v_now, t.startUTC)) MOD 3600 DIV 60 AS mm,
    ABS(TIMESTAMPDIFF(SECOND, v_now, t.startUTC)) MOD 60 AS ss,
    (SELECT balancedCoins FROM player WHERE playerId = p_playerId) AS balancedCoins
  FROM tournament t JOIN setup s ON s.id = 1
  WHERE t.startUTC + INTERVAL s.trFileDuration MINUTE > v_now AND (t.country IS NULL OR t.country = p_country)
  ORDER BY t.startUTC LIMIT 1;
END//

-- the best winnersPerTournament players of each ended tournament become its winners
CREATE PROCEDURE AwardPendingTournaments()
BEGIN
  INSERT IGNORE INTO tournament_winner (tournamentID, playerID, winnerRank)
  SELECT r.tournamentID, r.playerID, r.rk FROM (
    SELECT a.tournamentID, a.playerID, RANK() OVER (PARTITION BY a.tournamentID
      ORDER BY SUM(a.points) DESC, SUM(IF(a.correct = 'Y', a.timeTaken, 0))) AS rk
    FROM tournament_answer a JOIN tournament t ON t.tournamentID = a.tournamentID JOIN setup s ON s.id = 1
    WHERE t.startUTC + INTERVAL s.trFileDuration MINUTE <= UTC_TIMESTAMP()
    GROUP BY a.tournamentID, a.playerID HAVING SUM(a.points) > 0) r
  WHERE r.rk <= (SELECT winnersPerTournament FROM setup WHERE id = 1);
END//

CREATE PROCEDURE IsRewardToBeClaimed(IN p_playerId INT)
BEGIN
  CALL AwardPendingTournaments();
  SELECT IF(EXISTS(SELECT 1 FROM tournament_winner WHERE playerID = p_playerId AND tRewardID IS NULL), 1, 0) AS flag;
END//

CREATE PROCEDURE CheckForActivePromotions()
BEGIN
  SELECT promotionID, promotionHeader, promotionText FROM promotion
  WHERE UTC_TIMESTAMP() BETWEEN startsAt AND endsAt ORDER BY promotionID DESC LIMIT 1;
END//

CREATE PROCEDURE MyFavourites(IN p_playerId INT)
BEGIN
  SELECT f.playerID, f.topicID, t.topicDesc, t.topicGroup, f.noOfTimesPlayed
  FROM player_favorite_topic f JOIN topic t ON t.topicID = f.topicID
  WHERE f.playerID = p_playerId ORDER BY f.noOfTimesPlayed DESC, t.topicDesc LIMIT 10;
END//

CREATE PROCEDURE UpdatePlayerFavoriteTopic(IN p_playerId INT, IN p_topicId INT)
BEGIN
  INSERT INTO player_favorite_topic (playerID, topicID, noOfTimesPlayed) VALUES (p_playerId, p_topicId, 1)
  ON DUPLICATE KEY UPDATE noOfTimesPlayed = noOfTimesPlayed + 1;
END//

-- flag 0 while the player plays this room on another device (in the last 30 minutes), else 1
CREATE PROCEDURE CheckTopicInUse(IN p_playerId INT, IN p_room VARCHAR(20), IN p_device VARCHAR(64))
BEGIN
  IF EXISTS (SELECT 1 FROM player_active_game WHERE playerID = p_playerId AND roomCode = p_room
             AND deviceNumber <> p_device AND startedAt > UTC_TIMESTAMP() - INTERVAL 30 MINUTE) THEN
    SELECT 0 AS flag;
  ELSE
    REPLACE INTO player_active_game (playerID, roomCode, deviceNumber, startedAt)
    VALUES (p_playerId, p_room, p_device, UTC_TIMESTAMP());
    SELECT 1 AS flag;
  END IF;
END//

CREATE PROCEDURE DeletePlayerActiveGameEntry(IN p_playerId INT, IN p_room VARCHAR(20), IN p_device VARCHAR(64))
BEGIN DELETE FROM player_active_game WHERE playerID = p_playerId AND roomCode = p_room AND deviceNumber = p_device; END//

-- an open-room answer: a correct one earns points, added to the player's score and coins
CREATE PROCEDURE UpdateSessionScore(IN p_playerId INT, IN p_topicId INT, IN p_questionId VARCHAR(30),
  IN p_filePath VARCHAR(200), IN p_questionRef VARCHAR(500), IN p_answer VARCHAR(500), IN p_correct CHAR(1),
  IN p_secs DECIMAL(10,3))
BEGIN
  DECLARE v_points INT DEFAULT IF(p_correct = 'Y', (SELECT pointsPerCorrectAnswer FROM setup WHERE id = 1), 0);
  INSERT INTO session_answer (playerID, topicID, questionID, filePath, questionRef, answer, correct, elapsedSecs, points)
  VALUES (p_playerId, p_topicId, p_questionId, p_filePath, p_questionRef, p_answer, p_correct, p_secs, v_points);
  UPDATE player SET score = score + v_points, balancedCoins = balancedCoins + v_points WHERE playerId = p_playerId;
  SELECT v_points AS score, balancedCoins FROM player WHERE playerId = p_playerId;
END//

-- a tournament answer: its points count toward the tournament's ranking only
CREATE PROCEDURE UpdateTournamentScore(IN p_playerId INT, IN p_tournamentId INT, IN p_questionNumber VARCHAR(30),
  IN p_filePath VARCHAR(200), IN p_questionKey VARCHAR(30), IN p_answer VARCHAR(500), IN p_correct CHAR(1),
  IN p_secs DECIMAL(10,3))
BEGIN
  DECLARE v_points INT DEFAULT IF(p_correct = 'Y', (SELECT pointsPerCorrectAnswer FROM setup WHERE id = 1), 0);
  INSERT INTO tournament_answer (tournamentID, playerID, questionNumber, filePath, questionKey, answer, correct, timeTaken, points)
  VALUES (p_tournamentId, p_playerId, p_questionNumber, p_filePath, p_questionKey, p_answer, p_correct, p_secs, v_points);
  SELECT v_points AS score;
END//

CREATE PROCEDURE GetFirstAnsweredPlayer(IN p_tournamentId INT, IN p_questionKey VARCHAR(30))
BEGIN
  SELECT p.nickName FROM tournament_answer a JOIN player p ON p.playerId = a.playerID
  WHERE a.tournamentID = p_tournamentId AND a.questionKey = p_questionKey AND a.correct = 'Y'
  ORDER BY a.timeTaken, a.id LIMIT 1;
END//

-- the top 10 of a tournament (points, then time of the correct answers), then the caller's own row
-- with totalPlayers > 0
CREATE PROCEDURE GetTournamentWinnersByTournamnetId(IN p_playerId INT, IN p_tournamentId INT)
BEGIN
  CALL AwardPendingTournaments();
  WITH r AS (SELECT a.playerID, CAST(SUM(a.points) AS SIGNED) AS tournamentScore,
      RANK() OVER (ORDER BY SUM(a.points) DESC, SUM(IF(a.correct = 'Y', a.timeTaken, 0))) AS rk, COUNT(*) OVER () AS cnt
    FROM tournament_answer a WHERE a.tournamentID = p_tournamentId GROUP BY a.playerID),
  x AS (SELECT 0 AS grp, r.rk, r.playerID, r.tournamentScore, 0 AS totalPlayers FROM r WHERE r.rk <= 10
    UNION ALL SELECT 1, r.rk, r.playerID, r.tournamentScore, r.cnt FROM r WHERE r.playerID = p_playerId)
  SELECT p_tournamentId AS tournamentID, CAST(x.rk AS CHAR) AS tournamentRank, p.nickName AS nickname, p.city,
    x.tournamentScore, x.playerID, x.totalPlayers
  FROM x JOIN player p ON p.playerId = x.playerID ORDER BY x.grp, x.rk, x.playerID;
END//

-- as above, for the latest started tournament the player answered in
CREATE PROCEDURE GetTournamentWinners(IN p_playerId INT)
BEGIN
  DECLARE v_tid INT;
  SET v_tid = (SELECT t.tournamentID FROM tournament_answer a JOIN tournament t ON t.tournamentID = a.tournamentID
               WHERE a.playerID = p_playerId AND t.startUTC <= UTC_TIMESTAMP() ORDER BY t.startUTC DESC LIMIT 1);
  CALL GetTournamentWinnersByTournamnetId(p_playerId, v_tid);
END//

-- one row per ended tournament with its winner, newest first, from row p_offset on
CREATE PROCEDURE GetTournamentWinnersPage(IN p_offset INT, IN p_size INT)
BEGIN
  CALL AwardPendingTournaments();
  SELECT t.tournamentID, t.tournamentDesc, DATE_FORMAT(t.startUTC, '%Y-%m-%dT%H:%i:%s') AS tournamentDateTime,
    t.promotionalEvent, w.playerID, p.nickName AS nickname, p.city,
    (SELECT CAST(SUM(a.points) AS SIGNED) FROM tournament_answer a
     WHERE a.tournamentID = t.tournamentID AND a.playerID = w.playerID) AS tournamentScore
  FROM tournament t JOIN tournament_winner w ON w.tournamentID = t.tournamentID AND w.winnerRank = 1
  JOIN player p ON p.playerId = w.playerID
  ORDER BY t.startUTC DESC, w.playerID LIMIT p_offset, p_size;
END//

-- the player's wins; tRewardID stays out while unclaimed
CREATE PROCEDURE MyRewardsByCountry(IN p_playerId INT, IN p_country VARCHAR(60))
BEGIN
  CALL AwardPendingTournaments();
  SELECT w.tWinnerID, w.tournamentID, t.tournamentDesc, DATE_FORMAT(t.startUTC, '%Y-%m-%dT%H:%i:%s') AS tDateTime,
    t.tournamentReward AS tReward, w.tRewardID, v.tRewardDesc, w.tRewardVoucherNo
  FROM tournament_winner w JOIN tournament t ON t.tournamentID = w.tournamentID
  LEFT JOIN voucher v ON v.tRewardID = w.tRewardID
  WHERE w.playerID = p_playerId AND (t.country IS NULL OR t.country = p_country) ORDER BY t.startUTC DESC;
END//

CREATE PROCEDURE GetVouchersByCountry(IN p_country VARCHAR(60))
BEGIN
  SELECT tRewardID, tRewardDesc, tRewardPartner, tRewardValue FROM voucher
  WHERE active = 'Y' AND (country IS NULL OR country = p_country) ORDER BY tRewardID;
END//

-- the winner chooses a voucher for an unclaimed reward
CREATE PROCEDURE UpdateTournamentWinner(IN p_playerId INT, IN p_tournamentId INT, IN p_rewardId INT)
BEGIN
  UPDATE tournament_winner SET tRewardID = p_rewardId
  WHERE playerID = p_playerId AND tournamentID = p_tournamentId AND tRewardID IS NULL;
END//

-- the lines of a question file '<topicID>\yyyyMMddHHmm00.TXT' (open room) or 'tournament\...' (the
-- tournament starting then; all topics when none does): one question per slot of the file's
-- duration, stamped with the slot's time, 'seq|yyyyMMddHHmmss|questionID|text|4 options|answer|category'
CREATE PROCEDURE GetQALines(IN p_docname VARCHAR(200))
BEGIN
  DECLARE v_dir VARCHAR(200) DEFAULT SUBSTRING_INDEX(p_docname, '\\', 1);
  DECLARE v_start DATETIME DEFAULT STR_TO_DATE(LEFT(SUBSTRING_INDEX(p_docname, '\\', -1), 14), '%Y%m%d%H%i%s');
  DECLARE v_topic INT; DECLARE v_minutes INT; DECLARE v_lines INT; DECLARE v_count INT;
  IF v_dir = 'tournament' THEN
    SELECT trFileDuration, trQuestionsPerFile INTO v_minutes, v_lines FROM setup WHERE id = 1;
    SET v_topic = (SELECT topicID FROM tournament WHERE startUTC = v_start);
  ELSE
    SELECT 1440 DIV filesPerDay, questionsPerFile INTO v_minutes, v_lines FROM setup WHERE id = 1;
    SET v_topic = IF(v_dir REGEXP '^[0-9]+$', CAST(v_dir AS UNSIGNED), -1);
  END IF;
  SET v_count = (SELECT COUNT(*) FROM question WHERE v_topic IS NULL OR topicID = v_topic);
  IF v_start IS NOT NULL AND v_count > 0 THEN
    WITH RECURSIVE slot(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM slot WHERE i + 1 < v_lines),
    q AS (SELECT question.*, ROW_NUMBER() OVER (ORDER BY questionID) - 1 AS rn
          FROM question WHERE v_topic IS NULL OR topicID = v_topic)
    SELECT CONCAT_WS('|', slot.i + 1,
      DATE_FORMAT(v_start + INTERVAL slot.i * (60 DIV (v_lines DIV v_minutes)) SECOND, '%Y%m%d%H%i%s'),
      q.questionID, q.questionText, q.option1, q.option2, q.option3, q.option4, q.correctAnswer, q.category) AS line
    FROM slot JOIN q ON q.rn = (slot.i + UNIX_TIMESTAMP(v_start) DIV 60) MOD v_count ORDER BY slot.i;
  END IF;
END//

DELIMITER ;
