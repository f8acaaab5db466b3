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
	parentid VARCHAR(30), childid VARCHAR(30), a0000 INT);

CREATE TABLE IF NOT EXISTS fieldset (fieldsetid VARCHAR(10) PRIMARY KEY, fieldsetdesc VARCHAR(50), customdesc VARCHAR(50),
	useflag VARCHAR(1), changeflag VARCHAR(1), displayorder INT, reserveitem VARCHAR(1), multimedia_file_flag VARCHAR(1), fieldsetmemo VARCHAR(MAX));
CREATE TABLE IF NOT EXISTS t_hr_busitable (fieldsetid VARCHAR(10) PRIMARY KEY, id INT, fieldsetdesc VARCHAR(50), customdesc VARCHAR(50),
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
-- The sequence com.hrms.test.TestIDGenerator draws from: "QJ" and the year, then 8 digits.
INSERT INTO id_factory (sequence_name, sequence_desc, minvalue, maxvalue, currentid, increment_o, prefix, id_length)
	SELECT 'demo_leave', 'demo leave id', 1, 99999999, 0, 1, 'QJ#yyyy#', 8 WHERE NOT EXISTS (SELECT 1 FROM id_factory WHERE sequence_name = 'demo_leave');

-- Person tables of the library in dbname (start-up widens the A00 title).
CREATE TABLE IF NOT EXISTS UsrA01 (a0100 VARCHAR(8) PRIMARY KEY, a0101 VARCHAR(50), b0110 VARCHAR(30), e0122 VARCHAR(30),
	e01a1 VARCHAR(30), username VARCHAR(50), userpassword VARCHAR(100));
CREATE TABLE IF NOT EXISTS UsrA00 (title VARCHAR(200));

-- H2 stands in for SQL Server here. Start-up gives UsrA01 and organization a GUIDKEY column filled on
-- insert by a T-SQL trigger, which H2 cannot run; H2 gets the column and an insert trigger of its own
-- (stubs/sqlserver/GuidKeyTrigger), and SQL Server's sysobjects catalog as far as the upgrade asks it
-- (whether a trigger exists).
ALTER TABLE UsrA01 ADD COLUMN IF NOT EXISTS guidkey VARCHAR(38);
ALTER TABLE organization ADD COLUMN IF NOT EXISTS guidkey VARCHAR(38);
CREATE TRIGGER IF NOT EXISTS TR_EMP_CHANGE_USRA01 BEFORE INSERT ON UsrA01 FOR EACH ROW CALL 'sqlserver.GuidKeyTrigger';
CREATE TRIGGER IF NOT EXISTS TR_ORG_CHANGE_ORGANIZATION BEFORE INSERT ON organization FOR EACH ROW CALL 'sqlserver.GuidKeyTrigger';
CREATE VIEW IF NOT EXISTS sysobjects AS SELECT trigger_name AS name, 'tr' AS type FROM information_schema.triggers;
-- The stored procedure IdMgr calls when the setting idgenerator is 1 (stubs/sqlserver/HrpGetMaxNO).
CREATE ALIAS IF NOT EXISTS HrpGetMaxNO FOR 'sqlserver.HrpGetMaxNO.call';

CREATE TABLE IF NOT EXISTS operuser (username VARCHAR(50) PRIMARY KEY, password VARCHAR(100), fullname VARCHAR(50), groupid INT,
	userflag INT, roleid INT, state INT, a0100 VARCHAR(10), nbase VARCHAR(10));
CREATE TABLE IF NOT EXISTS t_sys_function_priv (id VARCHAR(50) PRIMARY KEY, status INT, functionpriv VARCHAR(MAX), condpriv VARCHAR(MAX),
	dbpriv VARCHAR(MAX), tablepriv VARCHAR(MAX), fieldpriv VARCHAR(MAX), managepriv VARCHAR(MAX), cardpriv VARCHAR(MAX),
	namelistpriv VARCHAR(MAX), reportsortpriv VARCHAR(MAX), warnpriv VARCHAR(MAX), salarysetpriv VARCHAR(MAX), templatepriv VARCHAR(MAX),
	mediapriv VARCHAR(MAX), rulepriv VARCHAR(MAX));
CREATE TABLE IF NOT EXISTS t_sys_role (role_id VARCHAR(30) PRIMARY KEY, role_property INT);
CREATE TABLE IF NOT EXISTS t_sys_staff_in_role (staff_id VARCHAR(50), role_id VARCHAR(30));
CREATE TABLE IF NOT EXISTS fr_txlog (sequenceno VARCHAR(50) PRIMARY KEY, id VARCHAR(100), name VARCHAR(100), description VARCHAR(200),
	type VARCHAR(10), commitor VARCHAR(50), beginexectime VARCHAR(20), endexectime VARCHAR(20), remoteaddr VARCHAR(50), execstatus VARCHAR(10),
	errormsg VARCHAR(MAX));

-- Logon: the structure check looks for gz_tax_rate; ip_address holds the denied (valid='1') and
-- allowed (valid='0') addresses; one administrator account (password kept as given: passwords are
-- not encrypted unless a constant row says so).
CREATE TABLE IF NOT EXISTS gz_tax_rate (taxid INT PRIMARY KEY, description VARCHAR(50));
CREATE TABLE IF NOT EXISTS ip_address (ip_addr VARCHAR(50), valid VARCHAR(1));
INSERT INTO operuser (username, password, fullname, groupid, userflag, roleid, state)
	SELECT 'su', 'su123', 'Administrator', 1, 10, 0, 1 WHERE NOT EXISTS (SELECT 1 FROM operuser WHERE username = 'su');
-- A user who is no administrator: function 9900000003 is the one right given to him.
INSERT INTO operuser (username, password, fullname, groupid, userflag, roleid, state)
	SELECT 'demo', 'demo123', 'Demo User', 2, 12, 0, 1 WHERE NOT EXISTS (SELECT 1 FROM operuser WHERE username = 'demo');
INSERT INTO t_sys_function_priv (id, status, functionpriv)
	SELECT 'demo', 0, ',9900000003,' WHERE NOT EXISTS (SELECT 1 FROM t_sys_function_priv WHERE id = 'demo');
-- Employees of the person library Usr.
INSERT INTO UsrA01 (a0100, a0101) SELECT '00000001', 'Li Ming' WHERE NOT EXISTS (SELECT 1 FROM UsrA01 WHERE a0100 = '00000001');
INSERT INTO UsrA01 (a0100, a0101) SELECT '00000002', 'Li Lei' WHERE NOT EXISTS (SELECT 1 FROM UsrA01 WHERE a0100 = '00000002');
INSERT INTO UsrA01 (a0100, a0101) SELECT '00000003', 'Wang Fang' WHERE NOT EXISTS (SELECT 1 FROM UsrA01 WHERE a0100 = '00000003');
INSERT INTO UsrA01 (a0100, a0101) SELECT '00000004', 'Li Na' WHERE NOT EXISTS (SELECT 1 FROM UsrA01 WHERE a0100 = '00000004');

-- Tables that the start-up upgrade (InitParameterPlugIn) alters or fills without first checking that they
-- exist, each with only the columns it reads and does not add itself (most get all their columns from it).
-- System, messages, organization
CREATE TABLE IF NOT EXISTS t_hr_subsys (id INT PRIMARY KEY, name VARCHAR(50), description VARCHAR(200), is_available VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_sys_jobs ();
CREATE TABLE IF NOT EXISTS t_sys_quicklink ();
CREATE TABLE IF NOT EXISTS t_sys_smsbox (mobile_no VARCHAR(50), receiver VARCHAR(50));
CREATE TABLE IF NOT EXISTS tmessage ();
CREATE TABLE IF NOT EXISTS announce ();
CREATE TABLE IF NOT EXISTS resource_list ();
CREATE TABLE IF NOT EXISTS suggest ();
CREATE TABLE IF NOT EXISTS consultation ();
CREATE TABLE IF NOT EXISTS law_base_file ();
CREATE TABLE IF NOT EXISTS law_base_struct ();
CREATE TABLE IF NOT EXISTS vorganization ();
CREATE TABLE IF NOT EXISTS tt_organization (unitid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS hrpwarn (wid INT PRIMARY KEY);
-- Reports, rosters, statistics, training
CREATE TABLE IF NOT EXISTS lexpr (id INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS rsort ();
CREATE TABLE IF NOT EXISTS reportstyle (rsid INT PRIMARY KEY, rsname VARCHAR(100));
INSERT INTO reportstyle (rsid, rsname) SELECT 11, '单位部门工资项目统计表' WHERE NOT EXISTS (SELECT 1 FROM reportstyle WHERE rsid = 11);
CREATE TABLE IF NOT EXISTS treport_ctrl ();
CREATE TABLE IF NOT EXISTS muster_name (tabid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS lname (tabid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS sname (id INT PRIMARY KEY, hv VARCHAR(100));
CREATE TABLE IF NOT EXISTS slegend ();
CREATE TABLE IF NOT EXISTS r50 ();
CREATE TABLE IF NOT EXISTS r55 ();
CREATE TABLE IF NOT EXISTS tr_res_file ();
CREATE TABLE IF NOT EXISTS tr_selected_lesson ();
-- Workflow and templates
CREATE TABLE IF NOT EXISTS t_wf_task ();
CREATE TABLE IF NOT EXISTS t_wf_instance ();
CREATE TABLE IF NOT EXISTS t_wf_relation ();
CREATE TABLE IF NOT EXISTS t_wf_file ();
CREATE TABLE IF NOT EXISTS template_set ();
CREATE TABLE IF NOT EXISTS template_page ();
CREATE TABLE IF NOT EXISTS template_title ();
CREATE TABLE IF NOT EXISTS tpage ();
-- Salary
CREATE TABLE IF NOT EXISTS salarytemplate (salaryid INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS gzitem_filter (id INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS gz_bank ();
CREATE TABLE IF NOT EXISTS gz_bank_item ();
CREATE TABLE IF NOT EXISTS gz_extend_log ();
CREATE TABLE IF NOT EXISTS gz_stand_history ();
CREATE TABLE IF NOT EXISTS gz_tax_mx ();
CREATE TABLE IF NOT EXISTS gz_warrant ();
-- Performance, work plans and logs
CREATE TABLE IF NOT EXISTS per_plan ();
CREATE TABLE IF NOT EXISTS per_plan_body ();
CREATE TABLE IF NOT EXISTS per_mainbodyset ();
CREATE TABLE IF NOT EXISTS per_mainbody ();
CREATE TABLE IF NOT EXISTS per_object ();
CREATE TABLE IF NOT EXISTS per_point ();
CREATE TABLE IF NOT EXISTS per_pointset ();
CREATE TABLE IF NOT EXISTS per_template_set ();
CREATE TABLE IF NOT EXISTS per_target_evaluation ();
CREATE TABLE IF NOT EXISTS per_interview ();
CREATE TABLE IF NOT EXISTS per_key_event ();
CREATE TABLE IF NOT EXISTS per_competency_modal (object_type INT NOT NULL, object_id VARCHAR(30) NOT NULL, point_id VARCHAR(30) NOT NULL,
	start_date DATETIME, CONSTRAINT per_competency_modal_pk PRIMARY KEY (object_type, object_id, point_id));
CREATE TABLE IF NOT EXISTS p01 ();
CREATE TABLE IF NOT EXISTS p04 ();
CREATE TABLE IF NOT EXISTS p07 ();
-- Attendance
CREATE TABLE IF NOT EXISTS kq_class ();
CREATE TABLE IF NOT EXISTS kq_item ();
CREATE TABLE IF NOT EXISTS kq_originality_data (location VARCHAR(200), oper_cause VARCHAR(250));
CREATE TABLE IF NOT EXISTS kq_machine_location ();
CREATE TABLE IF NOT EXISTS kq_machine_type (type_id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS q03 ();
CREATE TABLE IF NOT EXISTS q05 ();
CREATE TABLE IF NOT EXISTS q15 ();
-- Recruitment and title review
CREATE TABLE IF NOT EXISTS z03 ();
CREATE TABLE IF NOT EXISTS z05 ();
CREATE TABLE IF NOT EXISTS zp_pos_tache ();
CREATE TABLE IF NOT EXISTS zc_condition ();
CREATE TABLE IF NOT EXISTS zc_personnel_categories ();
CREATE TABLE IF NOT EXISTS zc_categories_relations ();

-- The README example's tag page (example/tags.jsp) and its ajax calls: the staff table of the dataset,
-- code set EX of the code tree, the fieldsets A01/A04 of the fieldset list, and the right to see them
-- for the user demo.
CREATE TABLE IF NOT EXISTS demo_emp (id VARCHAR(10) PRIMARY KEY, name VARCHAR(50), dept VARCHAR(10), salary DECIMAL(10,2), hired DATE);
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E01', 'Li Lei', '01', 5200.50, '2019-03-01' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E01');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E02', 'Han Meimei', '01', 6100.00, '2020-07-15' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E02');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E03', 'Wang Fang', '0101', 4800.25, '2021-01-10' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E03');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E04', 'Zhang Wei', '02', 7300.00, '2018-11-05' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E04');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E05', 'Chen Jing', '02', 5550.75, '2022-05-20' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E05');
INSERT INTO codeset (codesetid, codesetdesc, maxlength, status, validateflag) SELECT 'EX', 'Example departments', 4, '1', 0 WHERE NOT EXISTS (SELECT 1 FROM codeset WHERE codesetid = 'EX');
INSERT INTO codeitem (codesetid, codeitemid, codeitemdesc, parentid, childid, flag, invalid, layer, start_date, end_date)
	SELECT 'EX', '01', 'Sales', '01', '0101', 1, 1, 1, '1949-10-01', '9999-12-31' WHERE NOT EXISTS (SELECT 1 FROM codeitem WHERE codesetid = 'EX' AND codeitemid = '01');
INSERT INTO codeitem (codesetid, codeitemid, codeitemdesc, parentid, childid, flag, invalid, layer, start_date, end_date)
	SELECT 'EX', '0101', 'Sales North', '01', '0101', 1, 1, 2, '1949-10-01', '9999-12-31' WHERE NOT EXISTS (SELECT 1 FROM codeitem WHERE codesetid = 'EX' AND codeitemid = '0101');
INSERT INTO codeitem (codesetid, codeitemid, codeitemdesc, parentid, childid, flag, invalid, layer, start_date, end_date)
	SELECT 'EX', '02', 'Finance', '02', '02', 1, 1, 1, '1949-10-01', '9999-12-31' WHERE NOT EXISTS (SELECT 1 FROM codeitem WHERE codesetid = 'EX' AND codeitemid = '02');
INSERT INTO fieldset (fieldsetid, fieldsetdesc, customdesc, useflag, changeflag, displayorder)
	SELECT 'A01', 'Basic information', 'Basic information', '1', '0', 1 WHERE NOT EXISTS (SELECT 1 FROM fieldset WHERE fieldsetid = 'A01');
INSERT INTO fieldset (fieldsetid, fieldsetdesc, customdesc, useflag, changeflag, displayorder)
	SELECT 'A04', 'Education', 'Education', '1', '1', 4 WHERE NOT EXISTS (SELECT 1 FROM fieldset WHERE fieldsetid = 'A04');
UPDATE t_sys_function_priv SET tablepriv = ',A012,A042,' WHERE id = 'demo' AND tablepriv IS NULL;
