-- Schema and seed rows that the program reads before start-up can create them.
-- Applied by H2 (INIT=RUNSCRIPT) each time the database is opened, so every statement is idempotent.
CREATE TABLE IF NOT EXISTS dbname (dbid INT PRIMARY KEY, dbname VARCHAR(50), pre VARCHAR(10));
MERGE INTO dbname KEY(dbid) VALUES (1, 'Usr', 'Usr');

CREATE TABLE IF NOT EXISTS constant (constant VARCHAR(50) PRIMARY KEY, type VARCHAR(10), str_value VARCHAR(MAX), describe VARCHAR(200));

CREATE TABLE IF NOT EXISTS codeset (codesetid VARCHAR(10) PRIMARY KEY, codesetdesc VARCHAR(50), maxlength INT, status VARCHAR(1), validateflag INT);
CREATE TABLE IF NOT EXISTS codeitem (codesetid VARCHAR(10) NOT NULL, codeitemid VARCHAR(30) NOT NULL, codeitemdesc VARCHAR(200),
	parentid VARCHAR(30), childid VARCHAR(30), flag INT, invalid INT, layer INT, start_date DATETIME, end_date DATETIME,
	PRIMARY KEY (codesetid, codeitemid));
CREATE TABLE IF NOT EXISTS organization (codesetid VARCHAR(10), codeitemid VARCHAR(30) PRIMARY KEY, codeitemdesc VARCHAR(200),
	parentid VARCHAR(30), childid VARCHAR(30));

CREATE TABLE IF NOT EXISTS fieldset (fieldsetid VARCHAR(10) PRIMARY KEY, fieldsetdesc VARCHAR(50), customdesc VARCHAR(50),
	useflag VARCHAR(1), changeflag VARCHAR(1), displayorder INT, reserveitem VARCHAR(1), multimedia_file_flag VARCHAR(1), fieldsetmemo VARCHAR(MAX));
CREATE TABLE IF NOT EXISTS t_hr_busitable (fieldsetid VARCHAR(10) PRIMARY KEY, fieldsetdesc VARCHAR(50), customdesc VARCHAR(50),
	useflag VARCHAR(1), changeflag VARCHAR(1), displayorder INT, reserveitem VARCHAR(1), multimedia_file_flag VARCHAR(1), fieldsetmemo VARCHAR(MAX));
CREATE TABLE IF NOT EXISTS fielditem (fieldsetid VARCHAR(10), itemid VARCHAR(10) PRIMARY KEY, itemdesc VARCHAR(50), itemmemo VARCHAR(MAX),
	reserveitem VARCHAR(1), inputtype INT, codesetid VARCHAR(10), decimalwidth INT, displaywidth INT, itemlength INT, displayid INT,
	itemtype VARCHAR(1), useflag VARCHAR(1), state VARCHAR(1), ownflag VARCHAR(1), codeflag VARCHAR(1), keyflag VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_hr_busifield (fieldsetid VARCHAR(10), itemid VARCHAR(30), itemdesc VARCHAR(50), itemmemo VARCHAR(MAX),
	reserveitem VARCHAR(1), inputtype INT, codesetid VARCHAR(10), decimalwidth INT, displaywidth INT, itemlength INT, displayid INT,
	itemtype VARCHAR(1), useflag VARCHAR(1), state VARCHAR(1), ownflag VARCHAR(1), codeflag VARCHAR(1), keyflag VARCHAR(1),
	PRIMARY KEY (fieldsetid, itemid));
CREATE TABLE IF NOT EXISTS midvariable (nid INT PRIMARY KEY, cname VARCHAR(50), chz VARCHAR(50), ntype INT, fldlen INT, codesetid VARCHAR(10), flddec INT);
CREATE TABLE IF NOT EXISTS id_factory (sequence_name VARCHAR(50) PRIMARY KEY, sequence_desc VARCHAR(50), minvalue INT, maxvalue INT,
	auto_increase INT, increase_order INT, currentid INT, increment_o INT, prefix VARCHAR(20), suffix VARCHAR(20), id_length INT);

CREATE TABLE IF NOT EXISTS operuser (username VARCHAR(50) PRIMARY KEY, password VARCHAR(100), fullname VARCHAR(50), groupid INT,
	userflag INT, roleid INT, state INT, a0100 VARCHAR(10), nbase VARCHAR(10));
CREATE TABLE IF NOT EXISTS t_sys_function_priv (id VARCHAR(50) PRIMARY KEY, status INT, functionpriv VARCHAR(MAX), condpriv VARCHAR(MAX),
	dbpriv VARCHAR(MAX), tablepriv VARCHAR(MAX), fieldpriv VARCHAR(MAX), managepriv VARCHAR(MAX), cardpriv VARCHAR(MAX),
	namelistpriv VARCHAR(MAX), reportsortpriv VARCHAR(MAX), warnpriv VARCHAR(MAX), salarysetpriv VARCHAR(MAX), templatepriv VARCHAR(MAX),
	mediapriv VARCHAR(MAX), rulepriv VARCHAR(MAX));

-- Tables the start-up upgrade (InitParameterPlugIn) alters or reads without first checking that they exist,
-- each with only the columns it reads and does not add itself.
CREATE TABLE IF NOT EXISTS lexpr (id INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS rsort ();
CREATE TABLE IF NOT EXISTS muster_name (tabid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tmessage ();
CREATE TABLE IF NOT EXISTS announce ();
CREATE TABLE IF NOT EXISTS resource_list ();
CREATE TABLE IF NOT EXISTS sname (id INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS slegend ();
CREATE TABLE IF NOT EXISTS p01 ();
CREATE TABLE IF NOT EXISTS kq_class ();
CREATE TABLE IF NOT EXISTS law_base_file ();
CREATE TABLE IF NOT EXISTS kq_originality_data ();
CREATE TABLE IF NOT EXISTS tt_organization (unitid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS t_wf_task ();
CREATE TABLE IF NOT EXISTS gz_extend_log ();
CREATE TABLE IF NOT EXISTS template_title ();
CREATE TABLE IF NOT EXISTS t_sys_smsbox (mobile_no VARCHAR(50), receiver VARCHAR(50));
CREATE TABLE IF NOT EXISTS suggest ();
CREATE TABLE IF NOT EXISTS consultation ();

-- Logon: the structure check looks for gz_tax_rate; ip_address holds the denied (valid='1') and
-- allowed (valid='0') addresses; one administrator account (password kept as given: passwords are
-- not encrypted unless a constant row says so).
CREATE TABLE IF NOT EXISTS gz_tax_rate (taxid INT PRIMARY KEY, description VARCHAR(50));
CREATE TABLE IF NOT EXISTS ip_address (ip_addr VARCHAR(50), valid VARCHAR(1));
INSERT INTO operuser (username, password, fullname, groupid, userflag, roleid, state)
	SELECT 'su', 'su123', 'Administrator', 1, 10, 0, 1 WHERE NOT EXISTS (SELECT 1 FROM operuser WHERE username = 'su');
CREATE TABLE IF NOT EXISTS salarytemplate (salaryid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS reportstyle (rsid INT PRIMARY KEY, rsname VARCHAR(100));
CREATE TABLE IF NOT EXISTS per_plan ();
CREATE TABLE IF NOT EXISTS per_plan_body ();
CREATE TABLE IF NOT EXISTS per_mainbodyset ();
CREATE TABLE IF NOT EXISTS template_set ();
CREATE TABLE IF NOT EXISTS vorganization ();
CREATE TABLE IF NOT EXISTS t_hr_subsys (id INT PRIMARY KEY, name VARCHAR(50), description VARCHAR(200), is_available VARCHAR(1));
CREATE TABLE IF NOT EXISTS ip_address (ip_addr VARCHAR(50), valid VARCHAR(1));
CREATE TABLE IF NOT EXISTS gz_bank ();
CREATE TABLE IF NOT EXISTS per_mainbody ();
CREATE TABLE IF NOT EXISTS gz_bank_item ();
CREATE TABLE IF NOT EXISTS lname (tabid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS t_sys_role (role_id VARCHAR(30) PRIMARY KEY, role_property INT);
CREATE TABLE IF NOT EXISTS per_point ();
CREATE TABLE IF NOT EXISTS p04 ();
CREATE TABLE IF NOT EXISTS hrpwarn (wid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS per_key_event ();
CREATE TABLE IF NOT EXISTS per_object ();
CREATE TABLE IF NOT EXISTS per_target_evaluation ();
CREATE TABLE IF NOT EXISTS per_interview ();
CREATE TABLE IF NOT EXISTS kq_machine_location ();
CREATE TABLE IF NOT EXISTS kq_machine_type (type_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS z03 ();
CREATE TABLE IF NOT EXISTS q03 ();
CREATE TABLE IF NOT EXISTS q05 ();
CREATE TABLE IF NOT EXISTS q15 ();
CREATE TABLE IF NOT EXISTS gzitem_filter (id INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS per_pointset ();
CREATE TABLE IF NOT EXISTS per_template_set ();
CREATE TABLE IF NOT EXISTS gz_tax_mx ();
CREATE TABLE IF NOT EXISTS kq_item ();
CREATE TABLE IF NOT EXISTS tpage ();
CREATE TABLE IF NOT EXISTS gz_stand_history ();
CREATE TABLE IF NOT EXISTS gz_tax_rate ();
CREATE TABLE IF NOT EXISTS tr_selected_lesson ();
