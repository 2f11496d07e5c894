-- Seed for the game server stand-in (loaded after schema.sql by stubs/server/start): setup, the app
-- versions (0.9 retired), topics with questions, players, a tournament every 15 minutes from the current quarter hour
-- for 48 hours, three ended tournaments with winners, vouchers and a promotion. Times are UTC.
-- No text may contain the word that the app takes for a failure, nor '|' or '~'.

INSERT INTO setup VALUES (1, 3, 10, 2, 60, 96, 60, 15, 'Y', 'Y', 'N', 'N', 'N', 'Y', 30, UTC_DATE(),
  'http://127.0.0.1:8686/images/', 10, 50, 50, 1);

INSERT INTO app_version VALUES ('1.0', 'Y', UTC_TIMESTAMP()), ('0.9', 'N', UTC_TIMESTAMP() - INTERVAL 90 DAY);

INSERT INTO topic VALUES
 (1, 'World Capitals', 'General Knowledge', '#1E88E5'), (2, 'Inventions', 'General Knowledge', '#8E24AA'),
 (3, 'Space', 'Science', '#F4511E'), (4, 'Animals', 'Science', '#43A047'),
 (5, 'Football', 'Sports', '#FDD835'), (6, 'Board Games', 'Sports', '#6D4C41');

INSERT INTO question VALUES
 (101, 1, 'What is the capital of <b>France</b>?', 'Paris', 'Lyon', 'Nice', 'Lille', 'Paris', 'Y'),
 (102, 1, 'What is the capital of Japan?', 'Osaka', 'Tokyo', 'Kyoto', 'Nagoya', 'Tokyo', 'Y'),
 (103, 1, 'What is the capital of Canada?', 'Toronto', 'Ottawa', 'Montreal', 'Vancouver', 'Ottawa', 'Y'),
 (104, 1, 'What is the capital of Australia?', 'Sydney', 'Perth', 'Canberra', 'Melbourne', 'Canberra', 'Y'),
 (105, 1, 'What is the capital of Kenya?', 'Nairobi', 'Mombasa', 'Kisumu', 'Nakuru', 'Nairobi', 'Y'),
 (106, 1, 'What is the capital of Brazil?', 'Rio de Janeiro', 'Brasilia', 'Salvador', 'Recife', 'Brasilia', 'Y'),
 (107, 1, 'Madrid is the capital of Spain.', 'True', 'False', '', '', 'True', 'T'),
 (108, 1, 'What is the capital of Egypt?', 'Cairo', 'Giza', 'Luxor', 'Aswan', 'Cairo', 'Y'),
 (201, 2, 'Who is credited with the telephone?', 'Bell', 'Edison', 'Tesla', 'Morse', 'Bell', 'Y'),
 (202, 2, 'Which came first?', 'The wheel', 'The printing press', 'The steam engine', 'The radio', 'The wheel', 'Y'),
 (203, 2, 'Who built the first practical light bulb?', 'Edison', 'Faraday', 'Volta', 'Ohm', 'Edison', 'Y'),
 (204, 2, 'Gutenberg is known for the', 'printing press', 'compass', 'telescope', 'microscope', 'printing press', 'Y'),
 (205, 2, 'The Wright brothers flew the first powered airplane.', 'True', 'False', '', '', 'True', 'T'),
 (206, 2, 'Who discovered penicillin?', 'Fleming', 'Pasteur', 'Curie', 'Darwin', 'Fleming', 'Y'),
 (207, 2, 'The World Wide Web was invented in the', '1950s', '1970s', '1980s', '1990s', '1980s', 'A'),
 (208, 2, 'Which device measures air pressure?', 'Barometer', 'Thermometer', 'Hygrometer', 'Odometer', 'Barometer', 'Y'),
 (301, 3, 'Which planet is called the <b>Red Planet</b>?', 'Mars', 'Venus', 'Jupiter', 'Saturn', 'Mars', 'Y'),
 (302, 3, 'What is the largest planet?', 'Earth', 'Jupiter', 'Neptune', 'Saturn', 'Jupiter', 'Y'),
 (303, 3, 'Who was the first person on the Moon?', 'Armstrong', 'Gagarin', 'Aldrin', 'Glenn', 'Armstrong', 'Y'),
 (304, 3, 'The Sun is a star.', 'True', 'False', '', '', 'True', 'T'),
 (305, 3, 'Which planet has the most famous rings?', 'Saturn', 'Mars', 'Mercury', 'Venus', 'Saturn', 'Y'),
 (306, 3, 'What is the closest planet to the Sun?', 'Mercury', 'Venus', 'Earth', 'Mars', 'Mercury', 'Y'),
 (307, 3, 'How many planets orbit the Sun?', '7', '8', '9', '10', '8', 'Y'),
 (308, 3, 'What pulls objects toward the Earth?', 'Gravity', 'Magnetism', 'Friction', 'Light', 'Gravity', 'Y'),
 (401, 4, 'What is the largest land animal?', 'Elephant', 'Giraffe', 'Rhino', 'Hippo', 'Elephant', 'Y'),
 (402, 4, 'Which animal is known as the king of the jungle?', 'Lion', 'Tiger', 'Bear', 'Wolf', 'Lion', 'Y'),
 (403, 4, 'A whale is a mammal.', 'True', 'False', '', '', 'True', 'T'),
 (404, 4, 'How many legs does a spider have?', '6', '8', '10', '12', '8', 'Y'),
 (405, 4, 'Which bird cannot fly?', 'Penguin', 'Eagle', 'Sparrow', 'Owl', 'Penguin', 'Y'),
 (406, 4, 'What do bees make?', 'Honey', 'Milk', 'Silk', 'Wax paper', 'Honey', 'Y'),
 (407, 4, 'Which animal has black and white stripes?', 'Zebra', 'Leopard', 'Camel', 'Panda', 'Zebra', 'Y'),
 (408, 4, 'What is the fastest land animal?', 'Cheetah', 'Horse', 'Lion', 'Antelope', 'Cheetah', 'Y'),
 (501, 5, 'How many players does a football team field?', '9', '10', '11', '12', '11', 'Y'),
 (502, 5, 'Which country has won the most World Cups?', 'Brazil', 'Germany', 'Italy', 'Argentina', 'Brazil', 'Y'),
 (503, 5, 'A match lasts 90 minutes plus stoppage time.', 'True', 'False', '', '', 'True', 'T'),
 (504, 5, 'Who may handle the ball inside the box?', 'The goalkeeper', 'The captain', 'The striker', 'Nobody', 'The goalkeeper', 'A'),
 (505, 5, 'What card sends a player off?', 'Red', 'Yellow', 'Green', 'Blue', 'Red', 'Y'),
 (506, 5, 'Where was the 2014 World Cup held?', 'Brazil', 'Russia', 'Qatar', 'Germany', 'Brazil', 'Y'),
 (507, 5, 'How long is a penalty kick from the goal line?', '9 m', '11 m', '13 m', '16 m', '11 m', 'Y'),
 (508, 5, 'What is a hat trick?', 'Three goals', 'Two goals', 'A save', 'A foul', 'Three goals', 'Y'),
 (601, 6, 'How many squares are on a chessboard?', '36', '49', '64', '81', '64', 'Y'),
 (602, 6, 'Which chess piece moves in an L shape?', 'Knight', 'Bishop', 'Rook', 'Queen', 'Knight', 'Y'),
 (603, 6, 'Monopoly is played with dice.', 'True', 'False', '', '', 'True', 'T'),
 (604, 6, 'How many pieces does each chess player start with?', '12', '14', '16', '18', '16', 'Y'),
 (605, 6, 'In checkers, a piece that reaches the far row becomes a', 'King', 'Queen', 'Knight', 'Bishop', 'King', 'Y'),
 (606, 6, 'Which game uses letter tiles?', 'Scrabble', 'Chess', 'Go', 'Ludo', 'Scrabble', 'Y'),
 (607, 6, 'How many dots are on a standard die in total?', '18', '21', '24', '36', '21', 'Y'),
 (608, 6, 'The game Go is played with', 'stones', 'cards', 'dice', 'tiles', 'stones', 'Y');

INSERT INTO player (playerId, nickName, mobileNumber, country, state, city, emailId, score, balancedCoins, playerType, authCode) VALUES
 (1, 'Asha', '+15550100001', 'United States', 'California', 'San Jose', 'asha@example.com', 60, 160, 'R', 'LanviTra'),
 (2, 'Ravi', '+15550100002', 'United States', 'Texas', 'Austin', '', 30, 80, 'R', 'LanviTra'),
 (3, 'Guest3', '', '', '', '', '', 10, 60, 'T', '');
INSERT INTO device (deviceNumber, deviceInfo, appVersion, model) VALUES
 ('A0000000000000000000000000000001', 'seed', '1.0', 'seed'), ('A0000000000000000000000000000003', 'seed', '1.0', 'seed');
INSERT INTO player_device VALUES (1, 'A0000000000000000000000000000001', UTC_TIMESTAMP(6) - INTERVAL 1 DAY),
 (2, 'A0000000000000000000000000000001', UTC_TIMESTAMP(6) - INTERVAL 2 DAY),
 (3, 'A0000000000000000000000000000003', UTC_TIMESTAMP(6) - INTERVAL 1 DAY);

INSERT INTO session_answer (playerID, topicID, questionID, filePath, questionRef, answer, correct, elapsedSecs, points) VALUES
 (1, 1, '101', 'seed', 'seed', 'Paris', 'Y', 2.5, 10), (1, 1, '102', 'seed', 'seed', 'Tokyo', 'Y', 3.1, 10),
 (1, 1, '103', 'seed', 'seed', 'Toronto', 'N', 0, 0), (1, 3, '301', 'seed', 'seed', 'Mars', 'Y', 1.8, 10),
 (1, 3, '302', 'seed', 'seed', 'Jupiter', 'Y', 4.0, 10), (1, 4, '401', 'seed', 'seed', 'Elephant', 'Y', 2.2, 10),
 (1, 4, '402', 'seed', 'seed', 'Lion', 'Y', 3.3, 10), (2, 1, '101', 'seed', 'seed', 'Paris', 'Y', 3.0, 10),
 (2, 3, '301', 'seed', 'seed', 'Mars', 'Y', 2.0, 10), (2, 3, '302', 'seed', 'seed', 'Saturn', 'N', 0, 0),
 (2, 5, '501', 'seed', 'seed', '11', 'Y', 5.0, 10), (3, 6, '601', 'seed', 'seed', '64', 'Y', 4.4, 10);
INSERT INTO player_favorite_topic VALUES (1, 1, 5), (1, 3, 2), (1, 4, 1), (2, 5, 3);

-- three ended tournaments: Asha won the 1st (voucher sent), Ravi the 2nd (voucher chosen, not sent yet),
-- Asha the 3rd (not claimed yet; AwardPendingTournaments records the win)
SET @slot = UTC_TIMESTAMP() - INTERVAL (UNIX_TIMESTAMP() MOD 900) SECOND;
INSERT INTO tournament (tournamentID, tournamentDesc, startUTC, topicID, tournamentReward, coinsToPlay) VALUES
 (1, 'Space Cup', @slot - INTERVAL 3 DAY, 3, 'Gift voucher', 10),
 (2, 'Animals Cup', @slot - INTERVAL 2 DAY, 4, 'Gift voucher', 10),
 (3, 'World Capitals Cup', @slot - INTERVAL 1 DAY, 1, 'Gift voucher', 10);
INSERT INTO tournament_answer (tournamentID, playerID, questionNumber, filePath, questionKey, answer, correct, timeTaken, points) VALUES
 (1, 1, '1', 'seed', '301', 'Mars', 'Y', 2.1, 10), (1, 1, '2', 'seed', '302', 'Jupiter', 'Y', 3.0, 10),
 (1, 2, '1', 'seed', '301', 'Mars', 'Y', 2.6, 10), (1, 2, '2', 'seed', '302', 'Earth', 'N', 0, 0),
 (2, 1, '1', 'seed', '401', 'Elephant', 'Y', 4.0, 10), (2, 2, '1', 'seed', '401', 'Elephant', 'Y', 1.5, 10),
 (2, 2, '2', 'seed', '402', 'Lion', 'Y', 2.5, 10),
 (3, 1, '1', 'seed', '101', 'Paris', 'Y', 1.2, 10), (3, 1, '2', 'seed', '102', 'Tokyo', 'Y', 2.2, 10),
 (3, 2, '1', 'seed', '101', 'Paris', 'Y', 1.9, 10), (3, 3, '1', 'seed', '101', 'Lyon', 'N', 0, 0);
INSERT INTO voucher VALUES (1, 'Book store gift card', 'Readers Corner', '$10', NULL, 'Y'),
 (2, 'Coffee voucher', 'Bean House', '$5', NULL, 'Y'), (3, 'Movie ticket', 'City Cinemas', '$12', 'United States', 'Y');
INSERT INTO tournament_winner (tournamentID, playerID, winnerRank, tRewardID, tRewardVoucherNo) VALUES
 (1, 1, 1, 1, 'LV-0001'), (2, 2, 1, 2, NULL);

-- coming tournaments: one every 15 minutes (trFileDuration) from the current quarter hour, for 48 hours
INSERT INTO tournament (tournamentDesc, startUTC, topicID, tournamentReward, coinsToPlay)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 191)
SELECT CONCAT(t.topicDesc, ' Cup'), @slot + INTERVAL 15 * n.i MINUTE, t.topicID, 'Gift voucher', 10
FROM n JOIN topic t ON t.topicID = n.i MOD 6 + 1 ORDER BY n.i;

INSERT INTO promotion VALUES (1, '<b>Play the daily tournaments</b>',
 'A new tournament starts every 15 minutes. Win one and choose a gift voucher!<br><img src="http://127.0.0.1:8686/images/promotion.png">',
 UTC_TIMESTAMP() - INTERVAL 1 DAY, UTC_TIMESTAMP() + INTERVAL 30 DAY);
